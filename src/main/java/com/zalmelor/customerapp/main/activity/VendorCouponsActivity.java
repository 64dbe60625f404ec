/*
 * Fetches vendor coupon offers for the signed-in user's email and shows them as one swipeable tab
 * per category. onCreate prepares the empty category map and the no-data views, then
 * getDataFromServer sends an authenticated GET. Its response callback fills
 * mVendorsCategoryHashMap and mDisclaimer, then calls setAdapter to build the pager and tabs from
 * the category names it kept. getVendorList and getDisclaimerText expose that parsed state; before
 * a successful response they give an empty list and null. onDestroy cancels any request still
 * queued under TAG.
 */
package com.zalmelor.customerapp.main.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.CustomPagerAdapter;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.customclass.SlidingTabLayout;
import com.zalmelor.customerapp.main.model.VendorOffer;
import com.zalmelor.customerapp.main.model.Vendors;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorCouponsActivity extends BaseAuthCheckerActivity
{
	private static final String TAG = VendorCouponsActivity.class.getCanonicalName();

	/**
	 * Maps each non-empty category name to its parsed vendors; filled only by a successful
	 * response, and a name repeated in the response replaces the earlier entry.
	 */
	private HashMap<String, ArrayList<Vendors>> mVendorsCategoryHashMap;
	/**
	 * Stays null until a successful response; optString stores an empty string when the key is
	 * absent.
	 */
	private String mDisclaimer;

	// UI
	private CardView mNoDataCardView;
	private TextView mNoDataTv;

	/**
	 * Get Screen Name
	 */
	@Override
	protected String getScreenName()
	{
		// The same TAG also tags the network request, so onDestroy can cancel it by this value.
		return TAG;
	}

	/**
	 * On Create method of VendorCouponsActivity
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vendor_coupons);
		setActionBar();
		removeSearchMenu();
		setActionBarTitle(getString(R.string.dashboard_vendor_offers_title));

		// Created before the request is sent, so both the response callback and getVendorList
		// always find a map.
		mVendorsCategoryHashMap = new HashMap<>();

		mNoDataCardView = (CardView) findViewById(R.id.activity_vendor_coupon_card_view);
		mNoDataTv = (TextView) findViewById(R.id.activity_vendor_coupon_no_data_tv);

		getDataFromServer();
	}

	/**
	 * Method to set adapter to pager
	 * 
	 * @param categoryTitles
	 *            ArrayList of String
	 */
	private void setAdapter(ArrayList<String> categoryTitles)
	{
		// The titles are copied into a final array because the page listener below captures it to
		// name the selected category.
		final CharSequence titles[] = new CharSequence[categoryTitles.size()];

		for (int i = 0; i < categoryTitles.size(); i++)
		{
			titles[i] = categoryTitles.get(i);
		}
		CustomPagerAdapter mPagerAdapter = new CustomPagerAdapter(VendorCouponsActivity.this, getSupportFragmentManager(), titles);

		ViewPager mViewPager = (ViewPager) findViewById(R.id.activity_vendor_coupons_pager);

		if (mViewPager != null)
		{
			// ViewPager keeps up to three pages on each side of the current one alive instead of
			// recreating them on swipe.
			mViewPager.setOffscreenPageLimit(3);
			mViewPager.setAdapter(mPagerAdapter);
		}

		SlidingTabLayout mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.activity_vendor_coupons_tabs);
		if (mSlidingTabLayout != null)
		{
			mSlidingTabLayout.setSelectedIndicatorColors(ContextCompat.getColor(VendorCouponsActivity.this, R.color.fav_red));
			mSlidingTabLayout.setCustomTabView(R.layout.tabs_layout, R.id.tabs_title_tv);
			mSlidingTabLayout.setDividerColors(ContextCompat.getColor(VendorCouponsActivity.this, R.color.white));
			mSlidingTabLayout.setViewPager(mViewPager);
		}

		if (mViewPager != null)
		{
			mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
			{
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
				{

				}

				@Override
				public void onPageSelected(int position)
				{
					HashMap<String, Object> mAnalyticsMap = new HashMap<>();
					// Pager positions follow the title order, so with categories ["Food",
					// "Travel"] selecting position 1 logs "Travel".
					mAnalyticsMap.put("Vendor Category", titles[position].toString());
					mAnalyticsMap.put("Email ID of person clicking", SessionManager.INSTANCE.getEmailFromPref());
					AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, mAnalyticsMap, "Category of Offers");
				}

				@Override
				public void onPageScrollStateChanged(int state)
				{
				}
			});
		}
	}

	/**
	 * Network Call to fetch Vendor List with associated Coupons
	 */
	private void getDataFromServer()
	{
		// The email is URL-encoded before formatting, so a character such as '@' becomes "%40" in
		// the query.
		final String mURL = String.format(RequestURL.VENDOR_COUPONS_URL, Uri.encode(SessionManager.INSTANCE.getEmailFromPref()));

		// Without a network only a toast is shown; no dialog opens and the views keep their layout
		// defaults.
		if (Utilities.isNetworkAvailable(VendorCouponsActivity.this))
		{
			// The dialog opened here is hidden in both the response and the error callbacks.
			showProgressDialog();
			JsonObjectRequest mRequest = new JsonObjectRequest(Request.Method.GET, mURL, null, new JsonResponseListener(VendorCouponsActivity.this, mURL)
			{
				@Override
				public void onResponse(JSONObject fullResponse)
				{
					super.onResponse(fullResponse);
					// Hidden before the null check so a null response does not leave the dialog
					// showing.
					hidePDialogs();

					if (fullResponse == null)
					{
						return;
					}

					try
					{
						// A missing "success" reads as false, which takes the no-data branch
						// below.
						if (fullResponse.optBoolean("success"))
						{
							mDisclaimer = fullResponse.optString("disclaimer");
							ArrayList<String> categoryTitleArrayList = new ArrayList<>();

							// getJSONArray throws when "categories" is missing or not an array,
							// which ends in the catch with no tabs and no no-data card; an empty
							// array instead shows the card with its layout text unchanged.
							JSONArray categoryJsonArray = fullResponse.getJSONArray("categories");

							if (categoryJsonArray == null || categoryJsonArray.length() == 0)
							{
								mNoDataCardView.setVisibility(View.VISIBLE);
								return;
							}

							for (int i = 0; i < categoryJsonArray.length(); i++)
							{
								JSONObject categoryJsonObject = categoryJsonArray.getJSONObject(i);
								String categoryName = categoryJsonObject.optString("name", "");

								// Categories with an empty or missing name are skipped entirely,
								// so the title list and the map keys stay in the same set.
								if (!TextUtils.isEmpty(categoryName))
								{
									categoryTitleArrayList.add(categoryName);

									// "vendors" and each vendor's "services" are required: a
									// missing one throws, stopping the parse with the map partly
									// filled and setAdapter never called.
									JSONArray vendorsJsonArray = categoryJsonObject.getJSONArray("vendors");
									ArrayList<Vendors> vendorsArrayList = new ArrayList<>();
									for (int j = 0; j < vendorsJsonArray.length(); j++)
									{
										Vendors vendors = new Vendors();
										JSONObject vendorsJsonObject = vendorsJsonArray.getJSONObject(j);
										// optInt yields 0 when "id" is absent or not numeric.
										int id = vendorsJsonObject.optInt("id");
										String name = vendorsJsonObject.optString("name");
										String description = vendorsJsonObject.optString("description");
										JSONArray servicesJsonArray = vendorsJsonObject.getJSONArray("services");
										vendors.setId(id);
										vendors.setName(name);
										vendors.setDescription(description);
										ArrayList<VendorOffer> vendorOfferArrayList = new ArrayList<>();
										for (int k = 0; k < servicesJsonArray.length(); k++)
										{
											VendorOffer vendorOffer = new VendorOffer();

											JSONObject vendorOfferJsonObject = servicesJsonArray.getJSONObject(k);

											String category = vendorOfferJsonObject.optString("category");
											String details = vendorOfferJsonObject.optString("details");
											String descriptionOffer = vendorOfferJsonObject.optString("description");
											String url = vendorOfferJsonObject.optString("url");
											String androidUrl = vendorOfferJsonObject.optString("android_url");
											String image_url = vendorOfferJsonObject.optString("image_url");
											String phone = vendorOfferJsonObject.optString("phone");
											String couponCode = vendorOfferJsonObject.optString("coupon_code");
											String terms_url = vendorOfferJsonObject.optString("terms_url");
											int state = vendorOfferJsonObject.optInt("state");

											vendorOffer.setCategory(category);
											vendorOffer.setDetails(details);
											vendorOffer.setDescription(descriptionOffer);
											vendorOffer.setAndroidUrl(androidUrl);
											vendorOffer.setWebsiteUrl(url);
											vendorOffer.setImageUrl(image_url);
											vendorOffer.setTermsUrl(terms_url);
											vendorOffer.setCouponCode(couponCode);
											vendorOffer.setPhone(phone);
											vendorOffer.setState(state);
											// Each offer carries its vendor's name in addition to
											// being held in that vendor's offer list.
											vendorOffer.setVendorName(name);
											vendorOfferArrayList.add(vendorOffer);
										}
										vendors.setVendorOffers(vendorOfferArrayList);
										vendorsArrayList.add(vendors);
									}
									mVendorsCategoryHashMap.put(categoryName, vendorsArrayList);
								}
							}
							// The adapter is built once, after every category is parsed; if all
							// names were empty the pager gets zero tabs and the no-data card stays
							// hidden.
							setAdapter(categoryTitleArrayList);
						}
						else
						{
							// The server's "info" text is shown when present, otherwise the
							// bundled no-data string.
							String noDataText = fullResponse.optString("info", getString(R.string.activity_vendor_no_data_text));
							mNoDataTv.setText(noDataText);
							mNoDataCardView.setVisibility(View.VISIBLE);
						}
					}
					catch (JSONException e)
					{
						// A parse error is only printed; the progress dialog was already hidden
						// above.
						e.printStackTrace();
					}
				}
			}, new ErrorResponseListener(VendorCouponsActivity.this)
			{
				@Override
				public void onErrorResponse(VolleyError error)
				{
					// The dialog is hidden before the base listener handles the error.
					hidePDialogs();
					super.onErrorResponse(error);
				}
			})
			{
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError
				{
					Map<String, String> headers = new HashMap<>();
					// The token is read from preferences each time Volley builds the headers for
					// this request.
					headers.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
					return headers;
				}
			};
			// The tag is what cancelPendingRequests matches in onDestroy.
			mRequest.setTag(TAG);
			// Volley will not store this response in its cache, so each visit fetches fresh data.
			mRequest.setShouldCache(false);
			AppController.getInstance().setRetryPolicy(mRequest);
			AppController.getInstance().addToRequestQueue(mRequest);
		}
		else
		{
			Utilities.showToast(VendorCouponsActivity.this, getString(R.string.no_internet_connection_error));
		}
	}

	/**
	 * Get Disclaimer String from API
	 * 
	 * @return String Disclaimer
	 */
	public String getDisclaimerText()
	{
		return mDisclaimer;
	}

	/**
	 * Get List of vendor based on there category
	 * 
	 * @param categoryName
	 *            String
	 * @return ArrayList of Vendors
	 */
	public ArrayList<Vendors> getVendorList(String categoryName)
	{
		// A known name returns the stored list itself, so changes to it alter the map; an unknown
		// name gets a new empty list that is not stored.
		if (mVendorsCategoryHashMap.containsKey(categoryName))
		{
			return mVendorsCategoryHashMap.get(categoryName);
		}
		else
		{
			return new ArrayList<>();
		}
	}

	@Override
	public void onDestroy()
	{
		// Cancelled before the activity is torn down, so Volley delivers no response to callbacks
		// that would touch this activity's views.
		AppController.getInstance().cancelPendingRequests(TAG);
		super.onDestroy();
	}

}
