/*
 * Shows a deals screen that builds an explore-houses search URL, fetches it with a Volley GET and
 * turns the deal options in the response into one tab each. The filter comes from either a
 * deep-link URI or a parcelled FilterObject in the launching intent. The response is parsed twice
 * with Gson: the NqlObject goes to the filter screen, and the DealWrapper options feed the nested
 * pager adapter, which creates a TodaysDealFragment per option. When the filter screen returns OK,
 * the activity swaps in the returned filter and NQL state, badges the filter button with the
 * filter count and makes the adapter recreate every page. Requests tagged with the class name are
 * cancelled in onDestroy.
 */
package com.zalmelor.customerapp.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zalmelor.customerapp.common.constants.CityBoundsAndLimit;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.fragment.TodaysDealFragment;
import com.zalmelor.customerapp.main.model.DealWrapper;
import com.zalmelor.customerapp.main.model.FilterObject;
import com.zalmelor.customerapp.main.model.NqlObject;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TodaysDealActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = TodaysDealActivity.class.getSimpleName();

	/**
	 * Request code for the filter screen, matched again in onActivityResult.
	 */
	private static final int RESULT_FILTER_APPLY = 3993;

	/**
	 * Holds the locality, city, coordinates and engine segment; it is rebuilt by
	 * buildCommonUrlSegment before each URL is assembled because it reads mFilterObject and
	 * mCurrentCity at that moment.
	 */
	private StringBuffer mCommonURLSegment;

	private String mCurrentCity;
	/**
	 * Last URL fetched by prepareSearchUrl; the retry button in showErrorDialog fetches it again.
	 */
	private String mUrlString;

	private RelativeLayout mActionBarLayout;

	//Filter related variables

	private FilterObject mFilterObject;
	/**
	 * Set from each response or from the filter screen's result, and passed to the filter screen
	 * only when its model list is non-null.
	 */
	private NqlObject mNqlObject;

	private ViewPager pager;

	private DealViewPagerAdaptor adaptor;

	private FloatingActionButton mFilterButton;
	private DealWrapper mDealWrapper;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_todays_deal);
		setActionBar();

		//get current city from preference
		SharedPreferences preferences = getSharedPreferences("prefsCity", MODE_PRIVATE);
		// Falls back to "Bangalore" when nothing is stored; a deep link may replace this in
		// prepareSearchUrl.
		mCurrentCity = preferences.getString("city", "Bangalore");

		this.mActionBarLayout = (RelativeLayout) findViewById(R.id.toolbar_layout);

		AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004, null, "House List");
		pager = (ViewPager) findViewById(R.id.taday_deal_pager);
		TabLayout tabs = (TabLayout) findViewById(R.id.deal_tab);
		//Deal tab manipulation
		tabs.setupWithViewPager(pager);

		mFilterButton = (FloatingActionButton) findViewById(R.id.filter_fab);
		mFilterButton.setOnClickListener(this);

		// This also starts the request, whose response handler changes the filter button icon, so
		// it must run after mFilterButton is assigned.
		prepareSearchUrl();
	}

	/**
	 * Picks the filter source, joins the base URL, common segment, filter query and "&td=1", sets
	 * the title and starts the fetch.
	 */
	private void prepareSearchUrl() {
		StringBuilder url = new StringBuilder(RequestURL.EXPLORE_HOUSES_URL);
		Uri deepLinkURI = getIntent().getData();

		if (deepLinkURI != null) {
			NestLog.d(TAG, "handle deep link " + deepLinkURI.toString());
			mFilterObject = new FilterObject();
			mFilterObject.buildFilterFromURI(getIntent());
			// City comes from the link's "city" parameter, else the stored city, and is forced to
			// "Bangalore" unless it appears in the city list from getCityFromJson; the result is
			// saved as the current city.
			mCurrentCity = deepLinkURI.getQueryParameter("city");
			if(null == mCurrentCity){
				mCurrentCity = CityBoundsAndLimit.getCity(this);
			}
			mCurrentCity = CityBoundsAndLimit.getCityFromJson(this).contains(mCurrentCity) ? mCurrentCity : "Bangalore";
			CityBoundsAndLimit.putCurrentCity(this, mCurrentCity);
		} else {
			// The extras need FilterObject's class loader so the Parcelable can be unmarshalled.
			getIntent().setExtrasClassLoader(FilterObject.class.getClassLoader());
			if (getIntent().hasExtra("filter")) {
				mFilterObject = getIntent().getExtras().getParcelable("filter");
			}
			// A missing or null extra becomes an empty FilterObject, so the URL building below can
			// call its getters.
			if (mFilterObject == null) {
				mFilterObject = new FilterObject();
			}
		}
		buildCommonUrlSegment();
		url.append(mCommonURLSegment);
		url.append(mFilterObject.getSearchQueryParam());
		url.append("&td=1");

		// Capitalizing happens after the URL is built, so only the title uses the capitalized
		// city.
		mCurrentCity = Utilities.capitalizeEachWord(mCurrentCity);
		String locality = " ";
		// The title shows the filter's locality when it has one, otherwise the city.
		if (mFilterObject == null
				|| TextUtils.isEmpty(mFilterObject.getLocality())) {
			locality = mCurrentCity;
		} else {
			locality = Utilities.capitalizeEachWord(mFilterObject.getLocality());
		}
		setActionBarTitle(locality);
		// Only spaces are encoded, e.g. "HSR Layout" becomes "HSR+Layout"; other characters are
		// sent as they are.
		mUrlString = url.toString().replace(" ", "+");
		getResponse(mUrlString);
	}

	@Override
	protected String getScreenName() {
		return TAG;
	}

	@Override
	public void hideActionBar() {
		// Slides the toolbar up by its own height, out of view; showActionBar moves it back to 0.
		this.mActionBarLayout.animate().translationY(-mActionBarLayout.getHeight()).setInterpolator(new AccelerateInterpolator(2)).start();
	}

	@Override
	public void showActionBar() {
		this.mActionBarLayout.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.filter_fab) {
			startFilterActivity();
		}
	}

	public void startFilterActivity() {
		Intent filterIntent = new Intent(this, ExploreHouseFilterActivity.class);
		filterIntent.putExtra("filter", mFilterObject);
		if (mNqlObject != null && mNqlObject.getNqlModelList() != null) {
			filterIntent.putExtra("nql_filter", mNqlObject);
		}
		startActivityForResult(filterIntent, RESULT_FILTER_APPLY);
	}

	/**
	 * Sends nothing and only shows a toast when there is no network; otherwise it shows a progress
	 * dialog that both the success and the error callbacks hide.
	 */
	private void getResponse(final String url) {
		NestLog.d(TAG, "getResponse( " + url + " )");
		if (Utilities.isNetworkAvailable(this)) {
			showProgressDialog();
			JsonObjectRequest mHousesRequest = new JsonObjectRequest(Request.Method.GET,
					url,
					null,
					new JsonResponseListener(this, url) {

						@Override
						public void onResponse(JSONObject response) {
							super.onResponse(response);
							hidePDialogs();
							mNqlObject = new Gson().fromJson(response.toString(), NqlObject.class);
							mDealWrapper = new Gson().fromJson(response.toString(), DealWrapper.class);
							// A missing deal or a missing or empty option list shows the no-offer
							// dialog, which finishes the activity.
							if(null == mDealWrapper.getDeal() || null == mDealWrapper.getDeal().getOptions() || mDealWrapper.getDeal().getOptions().isEmpty()) {
								showOfferNotAvailable();
							}else {
								setupViewPager();
							}
							// The badge is refreshed after every successful response, in either
							// branch.
							changeFilterButtonIcon(mFilterObject.getFilterCount());
						}
					}, new ErrorResponseListener(this) {
				@Override
				public void onErrorResponse(VolleyError error) {
					hidePDialogs();
					super.onErrorResponse(error);
				}
			}) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {

					final Map<String, String> headers = new HashMap<String, String>();
					headers.put("accept", "application/json");
					headers.put("Content-Type", "application/json");
					headers.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
					headers.put("email", SessionManager.INSTANCE.getEmailFromPref());
					return headers;
				}
			};
			//Set tag for request to identify the request
			mHousesRequest.setTag(TAG);
			AppController.getInstance().setRetryPolicy(mHousesRequest);
			AppController.getInstance().addToRequestQueue(mHousesRequest);
		} else {
			Utilities.showToast(this, getString(R.string.network_connection_error));
		}

	}

	private void setupViewPager() {
		ArrayList<DealWrapper.Option> mOfferList = mDealWrapper.getDeal().getOptions();
		// A blank param key also leaves the pager without an adapter, and no dialog is shown in
		// that case.
		if(mOfferList == null || mOfferList.isEmpty() || TextUtils.isEmpty(mDealWrapper.getDeal().getParamKey())){
			return;
		}

		adaptor = new DealViewPagerAdaptor(getSupportFragmentManager(), mDealWrapper, mFilterObject);
		pager.setAdapter(adaptor);
		// Keeps up to three pages on each side of the current one alive.
		pager.setOffscreenPageLimit(3);
	}

	private void buildCommonUrlSegment() {
		// The locality is appended bare, with no key of its own; e.g. locality "Indiranagar", city
		// "Bangalore", lat 12.9, lng 77.6 give
		// "Indiranagar&city=Bangalore&latitude=12.9&longitude=77.6&engine=v3".
		mCommonURLSegment = new StringBuffer(mFilterObject.getLocality());
		mCommonURLSegment.append("&city=").append(mCurrentCity);
		mCommonURLSegment.append("&latitude=").append(mFilterObject.getLat());
		mCommonURLSegment.append("&longitude=").append(mFilterObject.getLng());
		mCommonURLSegment.append("&engine=v3");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On OK the returned filter replaces the current one, and an existing adapter is flagged
		// so that notifyDataSetChanged rebuilds every fragment with the new filter; on cancel the
		// state stays unchanged.
		if (RESULT_FILTER_APPLY == requestCode) {
			if (resultCode == RESULT_OK) {
				buildSearchURLWithFilter(data);
				if(adaptor!= null){
					// The flag is never cleared here, so every later notifyDataSetChanged also
					// recreates all pages.
					adaptor.mIsFilterApplied = true;
					adaptor.setFilterObject(mFilterObject);
					adaptor.notifyDataSetChanged();
				}
			} else if (resultCode == RESULT_CANCELED) {
				NestLog.d(TAG, "No need to reload the result.");
			}
		}
	}

	/**
	 * Reads the filter and NQL extras, each with its own class loader, and keeps the current
	 * values when data is null or an extra is absent. It copies the NQL string into the filter,
	 * updates the badge, stores the tenant-type flags and logs a search URL. Finally it makes data
	 * the activity's intent.
	 */
	public void buildSearchURLWithFilter(Intent data) {
		NestLog.d(TAG, "buildSearchURLWithFilter(" + data + ")");
		if (data != null) {

			data.setExtrasClassLoader(FilterObject.class.getClassLoader());
			if (data.hasExtra("filter")) {
				mFilterObject = data.getExtras().getParcelable("filter");
			}
			data.setExtrasClassLoader(NqlObject.class.getClassLoader());
			if (data.hasExtra("nql_filter")) {
				mNqlObject = data.getExtras().getParcelable("nql_filter");
			}
		}
		// A null parcelled extra would otherwise leave no filter.
		if (mFilterObject == null) {
			mFilterObject = new FilterObject();
		}
		if (null != mNqlObject && mNqlObject.getNqlModelList() != null) {
			mFilterObject.setNql(mNqlObject.getNqlString());
		}
		changeFilterButtonIcon(mFilterObject.getFilterCount());
		// A null tenant type counts as "", so both flags below become false.
		String genderFilter = mFilterObject.getTenantType();
		if (genderFilter == null) {
			genderFilter = "";
		}
		SharedPreferences filterPreference = getSharedPreferences("FilterPreference", MODE_PRIVATE);
		SharedPreferences.Editor filterEditor = filterPreference.edit();
		// Sets the values to different values based on the selection
		filterEditor.putBoolean("isGirlSelected", "girls".equals(genderFilter));
		filterEditor.putBoolean("isBoySelected", "boys".equals(genderFilter));
		filterEditor.apply();

		buildCommonUrlSegment();
		StringBuilder mUrl = new StringBuilder(mCommonURLSegment)
				.append(mFilterObject.getSearchQueryParam())
				.append("&td=1");
		// Ends in "&td=1&per_page=25".
		String mSearchUrl = RequestURL.EXPLORE_HOUSES_URL + mUrl + "&per_page="+25;
		mSearchUrl = mSearchUrl.replaceAll(" ", "+");
		NestLog.d(TAG, "mSearchUrl = " + mSearchUrl);

		// Later getIntent calls see the returned intent, which may be null here.
		setIntent(data);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == R.id.base_search) {
			Intent intent = new Intent(this, SearchActivity.class);
			// If SearchActivity is already in the task, the activities above it are cleared.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("search_from_todays_deal", true);
			startActivity(intent);
			return true;
		}else {
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Pressing OK, pressing back or touching outside the dialog finishes the activity.
	 */
	private void showOfferNotAvailable(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				finish();
			}
		})
				.setMessage(R.string.dialog_no_offer_msg)
				.setTitle(R.string.dialog_no_offer_title);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				NestLog.d(TAG, "onCancel");
				finish();
			}
		});
		AlertDialog dialog = builder.show();
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Measuring with UNSPECIFIED specs sizes the inflated view by its content, not by the 30x30
	 * params. The view is then laid out at that size and its drawing cache is copied into a new
	 * bitmap before the cache is disabled.
	 */
	private Bitmap createFilterView(int count) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.filter_icon_layout, null);

		TextView textView = (TextView) view.findViewById(R.id.filter_count_tv);
		view.setLayoutParams(new ViewGroup.LayoutParams(30, 30));

		textView.setText(String.valueOf(count));
		view.setDrawingCacheEnabled(true);
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache(true);
		Bitmap b = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		return b;
	}

	/**
	 * A count above zero shows a bitmap with the number, and zero or less restores the default
	 * icon; the theme-aware getDrawable is only called on Lollipop and later.
	 */
	private void changeFilterButtonIcon(int filterCount) {

		NestLog.i(TAG, String.valueOf(filterCount));
		if (filterCount > 0) {
			BitmapDrawable drawable = new BitmapDrawable(getResources(), createFilterView(filterCount));
			mFilterButton.setImageDrawable(drawable);
		} else {
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
				mFilterButton.setImageDrawable(getResources().getDrawable(R.drawable.fab_filter, getTheme()));
			else
				mFilterButton.setImageDrawable(getResources().getDrawable(R.drawable.fab_filter));
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels this screen's queued requests before the activity is torn down.
		AppController.getInstance().cancelPendingRequests(TAG);
		super.onDestroy();
	}

	/**
	 * Retry hides the dialogs and fetches mUrlString again, and Cancel finishes the activity; the
	 * dialog can't be dismissed any other way.
	 */
	private void showErrorDialog(int errorMsgId) {
		String dialogTitle = getString(R.string.explore_dialog_error_title);
		android.support.v7.app.AlertDialog errorDialog = new android.support.v7.app.AlertDialog.Builder(this).setMessage(errorMsgId).setTitle(dialogTitle).setNegativeButton(R.string.explore_dialog_error_cancel, new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(final DialogInterface dialog, final int which) {
				finish();
			}
		}).setPositiveButton(R.string.explore_dialog_error_retry, new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(final DialogInterface dialog, final int which) {
				hidePDialogs();
				getResponse(mUrlString);
			}
		}).show();
		errorDialog.setCanceledOnTouchOutside(false);
		errorDialog.setCancelable(false);
	}

	private static class DealViewPagerAdaptor extends FragmentStatePagerAdapter {

		private final ArrayList<DealWrapper.Option> mOfferList;
		private String mDealNqlKey;
		private boolean isNestGrandSale;
		private FilterObject mFilterObject;
		private boolean mIsFilterApplied;

		/**
		 * The constructor calls getDeal() without a null check; setupViewPager only builds the
		 * adapter after that check has passed.
		 */
		DealViewPagerAdaptor(FragmentManager fm, DealWrapper mDealWrapper, FilterObject mFilterObject) {
			super(fm);
			mOfferList = mDealWrapper.getDeal().getOptions();
			if(mFilterObject != null){
				this.mFilterObject = mFilterObject;
			}else{
				this.mFilterObject = new FilterObject();
			}
			mDealNqlKey = mDealWrapper.getDeal().getParamKey();
			isNestGrandSale = mDealWrapper.getDeal().isGrandSale();
		}

		/**
		 * A null argument keeps the previous filter.
		 */
		private void setFilterObject(FilterObject filterObject) {
			if(null != filterObject)
				this.mFilterObject = filterObject;
		}

		@Override
		public Fragment getItem(int position) {
			Bundle args = new Bundle();
			args.putParcelable("offer_details", mOfferList.get(position));
			// Each fragment receives a new FilterObject built from the adapter's current filter.
			args.putParcelable("filter", new FilterObject(mFilterObject));
			args.putString("deal_nql_key", mDealNqlKey);
			args.putBoolean("is_nest_grand_Sale", isNestGrandSale);
			NestLog.d(TAG, "count " + position);

			Fragment fragment = new TodaysDealFragment();
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			if(mOfferList !=null){
				return mOfferList.size();
			}
			return 0;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// TabLayout uses these labels as tab titles through setupWithViewPager.
			return mOfferList.get(position).getLabel();
		}

		@Override
		public int getItemPosition(Object object) {
			int position = super.getItemPosition(object);
			return mIsFilterApplied ? POSITION_NONE : position;
		}
	}
}
