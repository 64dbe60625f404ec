/*
 * Shows the confirmation of a scheduled visit and suggests other houses to visit. setupView reads
 * the visit and an optional house detail from the arguments, then fills in the manager, time and
 * map link. It then sends a GET for recommendations keyed by the visit id and the stored email.
 * The response refills the list given to the horizontal adaptor, and a scroll listener keeps a
 * position counter in step with it. Clicks add the visit to the device calendar, open a
 * full-screen map, fold a help image, or open a recommended house with its slot.
 */
package com.zalmelor.customerapp.main.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.FullScreenMapActivity;
import com.zalmelor.customerapp.main.activity.HouseDetailActivity;
import com.zalmelor.customerapp.main.adapter.SAVRecommendationAdaptor;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.interfaces.OnRecommendationSelected;
import com.zalmelor.customerapp.main.model.HouseDetail;
import com.zalmelor.customerapp.main.model.SAVRecommendationObj;
import com.zalmelor.customerapp.main.model.SavConfirmModel;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/*
    Show visit confirm data from SavConfirmModel
* */
public class VisitConfirmFragment extends BaseFragment implements View.OnClickListener, OnRecommendationSelected {

    private final static String TAG = VisitConfirmFragment.class.getSimpleName();
    /**
     * Event times for the calendar insert intent, which reads them as milliseconds since the
     * epoch; a negative start hides the calendar button.
     */
    private long eventStartDate, eventEndDate;
    private String mCalenderTitle, mCalenderEventDesc, mEventLocation;
    /**
     * Optional; when null, the map link shows the address in grey and gets no click listener.
     */
    private HouseDetail houseDetail;
    private ImageView thingsToDoOnVisitIv, openCloseIconView;
    private SavConfirmModel.ScheduleVisit confirmationObj;
    private TextView mRecommendationCountTV;
    private LinearLayout mProgressBar, mRecommendationLayout;
    /**
     * Visit id inserted into the recommendation URL.
     */
    private int mSAVId;
    private SAVRecommendationAdaptor mSAVRecommendationAdaptor;
    /**
     * Refilled in place by showRecommendation and read by index in onRecommendationSelected and in
     * the scroll listener.
     */
    private ArrayList<SAVRecommendationObj.SAVRecommendation> mSAVRecommendationList;

    @Override
    protected String getScreenName() {
        // The screen name is the class's simple name, the same string used as the request tag.
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visit_schedule, container, false);
        setupView(view);
        return view;
    }

    public void setupView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            houseDetail = bundle.getParcelable("house_details");
            confirmationObj = bundle.getParcelable("schedule_confirm_data");
        } else {
            // Missing arguments fail at once, while the view is being created.
            throw new IllegalArgumentException("Bundle can not be null");
        }
        // Without a confirmation the inflated view is returned as is: no listeners, no request,
        // and the progress and list fields stay null.
        if (confirmationObj != null) {
            ImageView vectorAnimation = view.findViewById(R.id.visit_confirmation_scheduled_icon);
            // The icon's drawable must implement Animatable or the cast throws; on older releases
            // the icon is shown without animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ((Animatable) vectorAnimation.getDrawable()).start();
            }

            TextView mAreaManagerName = view.findViewById(R.id.area_manager_name_tv);
            TextView mAreaManagerPhoneNumber = view.findViewById(R.id.area_manager_phone_number_tv);
            mAreaManagerName.setText(confirmationObj.getAM());
            mAreaManagerPhoneNumber.setText(confirmationObj.getAMPhone());

            TextView eventTime = view.findViewById(R.id.tv_visit_event_time);

            mRecommendationCountTV = view.findViewById(R.id.recommendation_count);
            TextView addToCalendar = view.findViewById(R.id.add_to_calendar);
            mProgressBar = (LinearLayout) view.findViewById(R.id.recommendation_progresss_bar);
            mRecommendationLayout = (LinearLayout) view.findViewById(R.id.recommendation_container);
            RecyclerView mRecommendationRV = view.findViewById(R.id.recommendation_rv);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            mRecommendationRV.setLayoutManager(linearLayoutManager);

            // The 6 is capacity only; the list starts empty, and showRecommendation replaces its
            // contents without swapping the object.
            mSAVRecommendationList = new ArrayList<>(6);
            mSAVRecommendationAdaptor = new SAVRecommendationAdaptor(mSAVRecommendationList, this);
            mRecommendationRV.setAdapter(mSAVRecommendationAdaptor);

            mRecommendationRV.addOnScrollListener(new RecommendationScrollListener(linearLayoutManager));

            mSAVId = confirmationObj.getId();
            // The request goes out before the calendar fields below are set; Volley delivers its
            // callbacks on the main thread afterwards.
            getSACRecommendation();

            addToCalendar.setOnClickListener(this);
            eventStartDate = confirmationObj.getDate();
            eventEndDate = confirmationObj.getEndDate();
            mCalenderTitle = getString(R.string.calender_sav_title) + confirmationObj.getHouseName();
            mCalenderEventDesc = getString(R.string.calender_event_desc) + confirmationObj.getHouseName();
            mEventLocation = confirmationObj.getHouseName();

            // A negative start date means there is no usable time, so the calendar button is
            // hidden.
            if (eventStartDate < 0) {
                addToCalendar.setVisibility(View.GONE);
            } else {
                addToCalendar.setVisibility(View.VISIBLE);
            }
            // A missing end falls back to the start; for example, start 1000 and end -1 give a
            // zero-length event at 1000.
            if (eventEndDate < 0) {
                eventEndDate = eventStartDate;
            }

            eventTime.setText(confirmationObj.getDisplayDate() + " " + confirmationObj.getTime());

            TextView viewOnMapBtn = (TextView) view.findViewById(R.id.view_on_map_btn);
            if (houseDetail != null) {
                viewOnMapBtn.setOnClickListener(this);
            } else {
                viewOnMapBtn.setText(confirmationObj.getHouseAddress());
                viewOnMapBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_medium));
            }

            RelativeLayout thingsToDoOnVisitLl = (RelativeLayout) view.findViewById(R.id.things_to_do_on_visit_ll);
            thingsToDoOnVisitLl.setOnClickListener(this);
            thingsToDoOnVisitIv = (ImageView) view.findViewById(R.id.things_to_do_iv);
            openCloseIconView = (ImageView) view.findViewById(R.id.ic_arrow_down_iv);
        }
    }

    @Override
    public void onClick(View v) {
        // Two analytics events, under codes 10004 and 10001 and with no attributes, are logged
        // before the calendar opens.
        if (v.getId() == R.id.add_to_calendar) {
            HashMap<String, Object> attributes = new HashMap<>();

            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, attributes, "Visit Confirm Add to Calendar");
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10001, attributes, "Visit Confirm Add to Calendar");

            // Inserts a busy event prefilled with title, description, location and color; the user
            // confirms it in the calendar app.
            Intent intent = new Intent(Intent.ACTION_INSERT)
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, eventStartDate)
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, eventEndDate)
                    .putExtra(CalendarContract.Events.TITLE, mCalenderTitle)
                    .putExtra(CalendarContract.Events.DESCRIPTION, mCalenderEventDesc)
                    .putExtra(CalendarContract.Events.EVENT_LOCATION, mEventLocation)
                    .putExtra(CalendarContract.Events.EVENT_COLOR, ContextCompat.getColor(getContext(), R.color.zalmelorDarkCayan))
                    .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), R.string.calender_event_error,
                        Snackbar.LENGTH_SHORT);
                View sbView = snackbar.getView();
                TextView textView = sbView.findViewById(android.support.design.R.id.snackbar_text);
                // Color.WHITE is -1, the ARGB int for opaque white.
                textView.setTextColor(Color.WHITE);
                snackbar.show();
            }
        } else if (v.getId() == R.id.view_on_map_btn) {
            // Matches setupView, which sets this listener only when houseDetail is present.
            if (houseDetail == null) return;
            Intent mapIntent = new Intent(getContext(), FullScreenMapActivity.class);
            mapIntent.putExtra("address", confirmationObj.getHouseAddress());
            mapIntent.putExtra("lat", houseDetail.getLatLng().latitude);
            mapIntent.putExtra("lng", houseDetail.getLatLng().longitude);
            mapIntent.putExtra("house_id", houseDetail.getId());
            mapIntent.putExtra("title", getString(R.string.schedule_visit_details_house_detail));
            mapIntent.putExtra("house_name", houseDetail.getHouseTitle());
            startActivity(mapIntent);
        } else if (v.getId() == R.id.things_to_do_on_visit_ll) {
            // Toggles the image and swaps the arrow: a visible image becomes gone with a down
            // arrow, otherwise it becomes visible with an up arrow.
            if (thingsToDoOnVisitIv.getVisibility() == View.VISIBLE) {
                thingsToDoOnVisitIv.setVisibility(View.GONE);
                openCloseIconView.setImageDrawable(ContextCompat.getDrawable(getContext(),
                        R.drawable.ic_keyboard_arrow_down_black));
            } else {
                thingsToDoOnVisitIv.setVisibility(View.VISIBLE);
                openCloseIconView.setImageDrawable(ContextCompat.getDrawable(getContext(),
                        R.drawable.ic_keyboard_arrow_up_black));
            }
        }
    }

    // get recommendation from API
    private void getSACRecommendation() {
        // The URL is filled with the visit id and the stored email; Uri.encode escapes characters
        // such as @ so they stay valid in the query.
        String url = String.format(RequestURL.SAV_RECOMMENDATION, mSAVId, Uri.encode(SessionManager.INSTANCE.getEmailFromPref()));
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, url,
                null, new JsonResponseListener(getActivity(), url) {
            @Override
            public void onResponse(JSONObject response) {
                // The parent handler runs first; then the spinner hides and Gson maps the whole
                // JSON.
                super.onResponse(response);
                mProgressBar.setVisibility(View.GONE);
                SAVRecommendationObj savRecommendationObj = new Gson().fromJson(response.toString(), SAVRecommendationObj.class);
                showRecommendation(savRecommendationObj);
            }
        }, new ErrorResponseListener(getActivity()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // On failure only the spinner hides; the recommendation container keeps its
                // earlier visibility.
                mProgressBar.setVisibility(View.GONE);
            }
        });
        // The tag lets the shared queue cancel these requests by the class name.
        stringRequest.setTag(TAG);
        // AppController applies its retry policy before the request is queued.
        AppController.getInstance().setRetryPolicy(stringRequest);
        AppController.getInstance().getRequestQueue().add(stringRequest);
    }

    private void showRecommendation(SAVRecommendationObj svvRecommendation) {
        // A null or empty list changes nothing, so the container is shown only when there is
        // something to show.
        if (svvRecommendation.getSAVRecommendationList() != null && !svvRecommendation.getSAVRecommendationList().isEmpty()) {
            mRecommendationLayout.setVisibility(View.VISIBLE);
            mSAVRecommendationList.clear();
            mSAVRecommendationList.addAll(svvRecommendation.getSAVRecommendationList());
            mSAVRecommendationAdaptor.notifyDataSetChanged();
        }
    }

    @Override
    public void onRecommendationSelected(int recommendaionPosition) {
        // The position comes from the adaptor and indexes into the same list; the house id is sent
        // as a string along with the schedule's slot id.
        SAVRecommendationObj.SAVRecommendation savRecommendation = mSAVRecommendationList.get(recommendaionPosition);
        String houseId = String.valueOf(savRecommendation.getHouse().getId());
        Intent intent = new Intent(getContext(), HouseDetailActivity.class);
        intent.putExtra("id", houseId);
        intent.putExtra("selected_slot", savRecommendation.getSchedule().getSlotId());
        getActivity().startActivity(intent);
        // Analytics are logged after the house screen starts, with the clicked position and the
        // list size.
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("Recommendation Postion", recommendaionPosition);
        attributes.put("Recommendation Count", mSAVRecommendationList.size());
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, attributes, "Recommendation Clicked");
        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10001, attributes, "Recommendation Clicked");
    }

    /**
     * Updates a "position of total" counter as the user scrolls the recommendations; the text
     * changes only on scroll events.
     */
    private class RecommendationScrollListener extends RecyclerView.OnScrollListener {
        LinearLayoutManager mLinerLayoutManager;

        private RecommendationScrollListener(LinearLayoutManager linerLayoutManager) {
            mLinerLayoutManager = linerLayoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // First visible index plus one makes the count one-based.
            int position = mLinerLayoutManager.findFirstVisibleItemPosition() + 1;
            // When the last item is fully in view, the count is bumped once more so it can reach
            // the total. With 3 items, first visible 1 and last fully visible 2, the text reads 3
            // of 3 rather than 2. A single item keeps 1.
            if (mSAVRecommendationList.size() == 1) {
                // do nothing
            } else if (mLinerLayoutManager.findLastCompletelyVisibleItemPosition() == mSAVRecommendationList.size() - 1) {
                position = position + 1;
            }

            mRecommendationCountTV.setText(getString(R.string.recommendation_count, position, mSAVRecommendationList.size()));
        }

    }
}
