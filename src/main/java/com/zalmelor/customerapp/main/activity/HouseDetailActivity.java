/*
 * Loads one house by id and fills a detail screen from the reply, then acts as the hub for every
 * screen reachable from that house. onCreate gathers the id, booking type, filter and flags from
 * the intent, then getHouseDetails fetches the house. Each fetch keeps two forms of the reply:
 * mHouseJson, the raw "house" object that rent() and the booking extras read, and mHouse, the Gson
 * model the views read. showHouse may switch mBookingType to one the house offers before anything
 * is priced. onClick does nothing until mHouse is set. The image slider returns the photo position
 * through onActivityResult.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.alriza.viewport.PanoramaVrCompatActivity;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.constants.AmenityIconHashMap;
import com.zalmelor.customerapp.main.constants.Constants;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.model.AmenitiesItem;
import com.zalmelor.customerapp.main.model.CostOfLiving;
import com.zalmelor.customerapp.main.model.FilterObject;
import com.zalmelor.customerapp.main.model.HouseDetail;
import com.zalmelor.customerapp.main.model.HouseDetailJsonResponse;
import com.zalmelor.customerapp.main.model.Houses;
import com.zalmelor.customerapp.main.model.Offer;
import com.zalmelor.customerapp.main.model.PhotoPanorama;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.FavouriteUtility;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One house: loaded by id from HOUSE_DETAILS_URL, shown with its photos, rent for the chosen
 * booking type, amenities, cost of living and offers, and the way on to its photos, 360° view,
 * rules, neighbourhood, similar houses, wishlist, a visit or a booking. The id comes as extra
 * "id" (or "house_id" with the HOUSE_DETAIL action) or as the last path segment of the data URI.
 */
public class HouseDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "HouseDetailActivity";
    /**
     * Request code that lets onActivityResult tell a return from ImageSliderActivity apart from
     * other results.
     */
    private static final int REQUEST_IMAGE_SLIDER = 4101;

    private String mHouseId;
    private String mBookingType;
    private String mMoveInDate;
    private String mSelectedSlot;
    /**
     * Passed through unchanged to ChooseYourOptionsActivity; it is 0 when the intent has no
     * "category".
     */
    private int mCategory;
    /**
     * True hides the schedule-a-visit button in showHouse.
     */
    private boolean mIsInternalTransfer;
    private FilterObject mFilterObject;
    /**
     * Item used for the wishlist and for scheduling a visit; it comes from the intent or, failing
     * that, is built from mHouseJson in showHouse.
     */
    private HouseDetail mHouseDetail;
    private Houses mHouse;
    /**
     * Raw "house" object from the reply; rent(), the locality fallback and the booking extras read
     * fields from it that mHouse does not carry.
     */
    private JSONObject mHouseJson;
    /**
     * Zero-based index into mHouse's photos of the image shown in the header.
     */
    private int mCurrentImage;

    private ImageView mHouseImage;
    private TextView mImageCount;
    private ImageView mWishlistButton;

    @Override
    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_detail);
        setActionBar();
        removeSearchMenu();
        Intent intent = getIntent();
        // Sets the class loader on the extras so the parcelable "house_details" and "filter"
        // extras below can be rebuilt from the app's classes.
        intent.setExtrasClassLoader(FilterObject.class.getClassLoader());
        mHouseId = intent.getStringExtra("id");
        // The "id" extra wins, then "house_id", then the data URI. A link such as
        // …/houses/123?internal_transfer=true gives the id "123" and sets the transfer flag.
        if (mHouseId == null) {
            mHouseId = intent.getStringExtra("house_id");
        }
        Uri data = intent.getData();
        if (mHouseId == null && data != null) {
            mHouseId = data.getLastPathSegment();
            mIsInternalTransfer = "true".equals(data.getQueryParameter("internal_transfer"));
        }
        // An explicit extra overrides the flag read from the URI; without the extra, the URI value
        // (or false) stays as the default.
        mIsInternalTransfer = intent.getBooleanExtra("is_internal_transfer", mIsInternalTransfer);
        mHouseDetail = intent.getParcelableExtra("house_details");
        mFilterObject = intent.getParcelableExtra("filter");
        if (mFilterObject == null) {
            mFilterObject = new FilterObject();
        }
        mBookingType = intent.getStringExtra("booking_type");
        // When the intent names no booking type, the filter's type is used; showHouse may still
        // replace it if the house doesn't offer it.
        if (TextUtils.isEmpty(mBookingType)) {
            mBookingType = mFilterObject.getBookingType();
        }
        mMoveInDate = intent.getStringExtra("max_movein_date");
        mSelectedSlot = intent.getStringExtra("selected_slot");
        mCategory = intent.getIntExtra("category", 0);
        setActionBarTitle(mHouseDetail != null ? mHouseDetail.getHouseTitle() : getString(R.string.house_detail_title));

        mHouseImage = (ImageView) findViewById(R.id.house_detail_image);
        mImageCount = (TextView) findViewById(R.id.house_detail_image_count);
        mWishlistButton = (ImageView) findViewById(R.id.house_detail_wishlist_btn);
        int[] buttons = {R.id.house_detail_image, R.id.house_detail_wishlist_btn, R.id.house_detail_view_all_amenities,
                R.id.house_detail_cost_of_living_btn, R.id.house_detail_rules_btn, R.id.house_detail_map_btn,
                R.id.house_detail_360_btn, R.id.house_detail_similar_btn, R.id.house_detail_schedule_btn, R.id.house_detail_book_btn};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        // The content stays hidden until showHouse reveals it, so a failed load shows only the
        // error text.
        findViewById(R.id.house_detail_content).setVisibility(View.GONE);
        if (TextUtils.isEmpty(mHouseId)) {
            showError(getString(R.string.house_detail_not_found));
            return;
        }
        getHouseDetails();
    }

    private void getHouseDetails() {
        // The URL is filled with the house id and the signed-in user's email, URI-encoded so
        // characters such as '+' or '@' survive in the query.
        String url = String.format(RequestURL.HOUSE_DETAILS_URL, mHouseId, Uri.encode(SessionManager.INSTANCE.getEmailFromPref()));
        showProgressDialog();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new JsonResponseListener(this, url) {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                hidePDialogs();
                try {
                    mHouseJson = response.getJSONObject("house");
                    // The whole reply is parsed into the model, while the raw "house" object is
                    // kept beside it. A reply without "house" throws and shows "not found"
                    // instead.
                    mHouse = new Gson().fromJson(response.toString(), HouseDetailJsonResponse.class).getHouses();
                    showHouse();
                } catch (JSONException e) {
                    showError(getString(R.string.house_detail_not_found));
                }
            }
        }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidePDialogs();
                super.onErrorResponse(error);
                // A 404 from the server means the house doesn't exist; any other failure,
                // including one with no response at all, is reported as a connection error.
                showError(getString(error.networkResponse != null && error.networkResponse.statusCode == 404
                        ? R.string.house_detail_not_found : R.string.network_connection_error));
            }
        });
        // Caching is off so each open shows the current rent and bookability. The tag lets
        // onDestroy cancel the request if the screen closes first.
        request.setShouldCache(false);
        request.setTag(TAG);
        AppController.getInstance().setRetryPolicy(request);
        AppController.getInstance().addToRequestQueue(request);
    }

    private void showError(String message) {
        TextView error = (TextView) findViewById(R.id.house_detail_error);
        error.setText(message);
        error.setVisibility(View.VISIBLE);
    }

    /** Fills the screen from the loaded house; the list item (for wishlist and visits) comes from the same JSON when none was passed. */
    private void showHouse() {
        // A type the house doesn't offer (the filter's default bed, for a whole house) gives way to its first.
        String types = mHouse.getBookability() != null ? mHouse.getBookability().getBooking_types() : null;
        if (!TextUtils.isEmpty(types) && !types.contains(mBookingType)) {
            // Example: with types "room,house" and mBookingType "bed", "bed" is not found, so the
            // type becomes "room".
            mBookingType = types.split(",")[0];
        }
        if (mHouseDetail == null) {
            // A HouseDetail passed in the intent is kept as is; one is built from the JSON only
            // when none came, and it takes the type settled above.
            mHouseDetail = new HouseDetail(mHouseJson);
            mHouseDetail.setBookingType(mBookingType);
        }
        // Replaces the provisional title from onCreate with the one from the server.
        setActionBarTitle(mHouse.getTitle());
        findViewById(R.id.house_detail_content).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.house_detail_title_tv)).setText(mHouse.getTitle());
        ((TextView) findViewById(R.id.house_detail_locality_tv)).setText(mHouse.getAddress() != null
                ? mHouse.getAddress().getDescription() : mHouseJson.optString("locality"));
        ((TextView) findViewById(R.id.house_detail_bhk_tv)).setText(getString(R.string.house_detail_bhk,
                mHouse.getBhk_details(), Utilities.capitalizeEachWord(mHouse.getHouse_type())));
        ((TextView) findViewById(R.id.house_detail_gender_tv)).setText(Utilities.capitalizeEachWord(mHouse.getTenantType()));
        ((TextView) findViewById(R.id.house_detail_rent_tv)).setText(getString(R.string.house_detail_rent,
                Utilities.currencyFormat(rent()), mBookingType));
        ((TextView) findViewById(R.id.house_detail_description_tv)).setText(mHouse.getDescription());

        int photos = mHouse.getPhotos() == null ? 0 : mHouse.getPhotos().size();
        mCurrentImage = 0;
        // With 5 photos the counter starts at "1/5". With none it is blank and no image is loaded,
        // so the placeholder stays.
        mImageCount.setText(photos == 0 ? "" : "1/" + photos);
        if (photos > 0) {
            Picasso.with(this).load(String.valueOf(mHouse.getPhotos().get(0))).into(mHouseImage);
        }

        LinearLayout amenities = (LinearLayout) findViewById(R.id.house_detail_amenities);
        amenities.removeAllViews();
        for (AmenitiesItem item : amenityItems()) {
            // Shows at most the first four available amenities, in the order the amenity map
            // iterates. Unavailable ones are skipped, and the full list is reached through the
            // view-all button.
            if (item.isAvailable() && amenities.getChildCount() < 4) {
                TextView tv = new TextView(this);
                tv.setText(item.getName());
                amenities.addView(tv);
            }
        }

        CostOfLiving cost = mHouse.getCost_of_living();
        Button costButton = (Button) findViewById(R.id.house_detail_cost_of_living_btn);
        // The cost button is hidden when the house has no cost of living, which keeps onClick's
        // cost branch from ever reading a null cost.
        costButton.setVisibility(cost == null ? View.GONE : View.VISIBLE);
        if (cost != null) {
            costButton.setText(getString(R.string.house_detail_cost_of_living, cost.getAmount()));
        }

        TextView offer = (TextView) findViewById(R.id.house_detail_offer_tv);
        if (mHouse.getOffersList() != null && !mHouse.getOffersList().isEmpty()) {
            Offer first = mHouse.getOffersList().get(0);
            offer.setText(getString(R.string.house_detail_offer, first.getOfferTitle(), first.getOfferCoupon()));
            offer.setVisibility(View.VISIBLE);
        } else {
            offer.setVisibility(View.GONE);
        }
        // Hidden when there are no panoramas, so onClick's panoramas().get(0) always finds one.
        findViewById(R.id.house_detail_360_btn).setVisibility(panoramas().isEmpty() ? View.GONE : View.VISIBLE);
        // Only a bookable house offers a booking; an internal transfer books the chosen house only.
        boolean bookable = mHouse.getBookability() != null && mHouse.getBookability().isBookable();
        // A disabled button gets no clicks, so the booking branch of onClick runs only for a
        // bookable house.
        findViewById(R.id.house_detail_book_btn).setEnabled(bookable);
        findViewById(R.id.house_detail_schedule_btn).setVisibility(mIsInternalTransfer ? View.GONE : View.VISIBLE);
        updateWishlistIcon();
    }

    /** Rent for the booking type: a bed, a room, or the whole house. */
    private int rent() {
        if ("house".equals(mBookingType)) {
            return mHouseJson.optInt("house_rent", mHouse.getBookability() != null ? mHouse.getBookability().getRent() : 0);
        }
        if ("room".equals(mBookingType)) {
            return mHouseJson.optInt("room_rent");
        }
        return mHouseJson.optInt("bed_rent");
    }

    /**
     * Builds a fresh list on each call, one item per key of the house amenity map; the list is
     * empty when the house has no amenity block.
     */
    private ArrayList<AmenitiesItem> amenityItems() {
        ArrayList<AmenitiesItem> items = new ArrayList<>();
        if (mHouse.getAmenity() != null) {
            AmenityIconHashMap icons = AmenityIconHashMap.getInstance();
            for (Map.Entry<String, Boolean> e : mHouse.getAmenity().getHouse().entrySet()) {
                // Underscores become spaces before capitalising. The raw key, not the display
                // name, is used to look up the icon.
                String name = Utilities.capitalizeFirstWord(e.getKey().replace("_", " "));
                // A null value in the map counts as unavailable.
                items.add(new AmenitiesItem(name, icons.getIconID(e.getKey()), Boolean.TRUE.equals(e.getValue())));
            }
        }
        return items;
    }

    /**
     * Empty when the house has no 360 block, the block turns the images off, or there are no
     * images; otherwise the list holds every panorama in the order given.
     */
    private ArrayList<PhotoPanorama> panoramas() {
        ArrayList<PhotoPanorama> list = new ArrayList<>();
        if (mHouse.getThreeSixty() != null && mHouse.getThreeSixty().isShowThreeSixtyImages()
                && mHouse.getThreeSixty().getPanoramaImages() != null) {
            list.addAll(mHouse.getThreeSixty().getPanoramaImages());
        }
        return list;
    }

    /**
     * Both the selected state and the heart drawable follow FavouriteUtility's current answer, so
     * this is called after each toggle.
     */
    private void updateWishlistIcon() {
        boolean favourite = FavouriteUtility.isFavouriteItem(this, mHouseDetail);
        mWishlistButton.setSelected(favourite);
        mWishlistButton.setImageResource(favourite ? R.drawable.ic_heart_filled : R.drawable.ic_heart_white);
    }

    @Override
    public void onClick(View v) {
        // Every branch below reads mHouse, so clicks before the load finishes, or after it fails,
        // are ignored.
        if (mHouse == null) {
            return;
        }
        int id = v.getId();
        Intent intent = null;
        if (id == R.id.house_detail_image) {
            intent = new Intent(this, ImageSliderActivity.class);
            intent.putExtra("data", sliderData().toString());
            intent.putExtra("currentImage", mCurrentImage);
            // Opened for a result so the photo the user stopped on comes back and updates the
            // header image.
            startActivityForResult(intent, REQUEST_IMAGE_SLIDER);
            return;
        } else if (id == R.id.house_detail_wishlist_btn) {
            if (FavouriteUtility.isFavouriteItem(this, mHouseDetail)) {
                FavouriteUtility.removeFavoriteItem(this, mHouseDetail);
            } else {
                FavouriteUtility.addFavoriteItem(this, mHouseDetail);
            }
            updateWishlistIcon();
            // Tells the caller that the wishlist changed, so it can refresh its list on return.
            setResult(ExploreHousesActivity.HOUSE_DETAIL_RESULT_IS_CHANGED);
            return;
        } else if (id == R.id.house_detail_view_all_amenities) {
            intent = new Intent(this, ViewAllAmenitiesActivity.class);
            intent.putExtra("amenity_heading", mHouse.getAmenity() != null ? mHouse.getAmenity().getHeading() : "");
            intent.putParcelableArrayListExtra("amenities", amenityItems());
        } else if (id == R.id.house_detail_cost_of_living_btn) {
            CostOfLiving cost = mHouse.getCost_of_living();
            intent = new Intent(this, CostOfLivingBreakDownActivity.class);
            intent.putExtra("cost_of_living_amount", cost.getAmount());
            intent.putExtra("cost_of_living_disclaimer", cost.getDisclaimer());
            intent.putExtra("cost_of_living_msg", cost.getMessage());
            // The breakdown is passed as its string form, not as a structure.
            intent.putExtra("cost_of_living_brk_down", String.valueOf(cost.getBreakdown()));
        } else if (id == R.id.house_detail_rules_btn) {
            intent = new Intent(this, RuleListActivity.class);
        } else if (id == R.id.house_detail_map_btn) {
            intent = new Intent(this, FullScreenMapActivity.class);
            intent.putExtra("title", mHouse.getTitle());
            intent.putExtra("address", mHouse.getAddress() != null ? mHouse.getAddress().getDescription() : "");
            intent.putExtra("lat", mHouse.getLat_double());
            intent.putExtra("lng", mHouse.getLong_double());
            intent.putExtra("house_id", mHouseId);
            intent.putExtra("house_name", mHouse.getTitle());
        } else if (id == R.id.house_detail_360_btn) {
            intent = new Intent(this, PanoramaVrCompatActivity.class);
            // Only the first panorama is opened, with gyroscope control turned on.
            intent.putExtra("extra_content_id", panoramas().get(0).getPhotoViewId());
            intent.putExtra("extra_gyro_enabled", true);
        } else if (id == R.id.house_detail_similar_btn) {
            intent = new Intent(this, SimilarHouseActivity.class);
            intent.putExtra("mHouseId", mHouseId);
            intent.putExtra("bed_type", mBookingType);
            intent.putExtra("filter", mFilterObject);
        } else if (id == R.id.house_detail_schedule_btn) {
            intent = new Intent(this, ScheduleAVisitActivity.class);
            intent.putExtra("house_id", mHouseId);
            intent.putExtra("house_to_schedule", new Gson().toJson(mHouseDetail));
            intent.putExtra("house_address", mHouse.getAddress() != null ? mHouse.getAddress().getDescription() : "");
            intent.putExtra("selected_slot", mSelectedSlot);
        } else if (id == R.id.house_detail_book_btn) {
            intent = new Intent(this, ChooseYourOptionsActivity.class);
            intent.putExtra("house_id", mHouseId);
            intent.putExtra("category", mCategory);
            intent.putExtra("each house details", mHouseJson.toString());
            intent.putExtra("city", mHouse.getAddress() != null ? mHouse.getAddress().getCity() : "");
            intent.putExtra("locality", mHouseJson.optString("locality"));
            intent.putExtra("address", mHouse.getAddress() != null ? mHouse.getAddress().getDescription() : "");
            intent.putExtra("latitude", mHouse.getLat_double());
            intent.putExtra("longitude", mHouse.getLong_double());
            // Maps the booking type to the booking-ability constant; anything other than "house"
            // or "room" counts as a bed.
            intent.putExtra("bed_booking", "house".equals(mBookingType) ? Constants.HOUSE_TYPE_BOOK_ABILITY : "room".equals(mBookingType) ? Constants.ROOM_TYPE_BOOK_ABILITY : Constants.BED_TYPE_BOOK_ABILITY);
            intent.putExtra("image_url", mHouse.getPhotos() == null || mHouse.getPhotos().isEmpty() ? "" : String.valueOf(mHouse.getPhotos().get(0)));
            intent.putExtra("house_name", mHouse.getTitle());
            intent.putExtra("house_type", mHouse.getHouse_type());
            intent.putExtra("max_movein_date", mMoveInDate);
        }
        // The slider and wishlist branches return early; each other branch sets intent and opens
        // with the slide-in transition.
        if (intent != null) {
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_to_mid, R.anim.fixed);
        }
    }

    /** The photos as ImageSliderActivity reads them: [{"url","heading","amenities"}]. */
    private JSONArray sliderData() {
        // Always returns an array. It is empty when the house has no photos, and each photo adds
        // one object even if one of its puts fails.
        JSONArray array = new JSONArray();
        if (mHouse.getPhotos() == null) {
            return array;
        }
        for (int i = 0; i < mHouse.getPhotos().size(); i++) {
            JSONObject photo = new JSONObject();
            try {
                photo.put("url", String.valueOf(mHouse.getPhotos().get(i)));
                // Headings number photos from 1: the third photo of "Sea View" is "Sea View 3".
                photo.put("heading", mHouse.getTitle() + " " + (i + 1));
                // Every photo carries the same house amenity map, encoded as a JSON string; an
                // empty object is used when there is no amenity block.
                photo.put("amenities", new JSONObject(mHouse.getAmenity() != null ? mHouse.getAmenity().getHouse() : new java.util.HashMap<>()).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(photo);
        }
        return array;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_SLIDER && data != null && mHouse != null && mHouse.getPhotos() != null) {
            // The returned index defaults to 0. An index of 2 out of 5 photos shows "3/5" and
            // loads the third photo.
            mCurrentImage = data.getIntExtra("currentImage", 0);
            mImageCount.setText((mCurrentImage + 1) + "/" + mHouse.getPhotos().size());
            Picasso.with(this).load(String.valueOf(mHouse.getPhotos().get(mCurrentImage))).into(mHouseImage);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the house request by its tag, so its callback cannot touch this screen's views
        // after it is gone.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }
}
