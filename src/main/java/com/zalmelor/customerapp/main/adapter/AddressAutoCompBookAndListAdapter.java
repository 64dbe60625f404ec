/*
 * An ArrayAdapter whose Filter feeds an autocomplete field with Google Places predictions.
 * performFiltering runs off the UI thread and calls getAutoComplete. That method prefixes the
 * query with LimitIn and blocks for up to 60 seconds on Places.GeoDataApi. It turns each
 * prediction into an AddressAutoCompletePrebook with styled text. publishResults, on the UI
 * thread, hides the progress bar, swaps or clears mResultList and notifies the view. The adapter
 * reports one row more than the results, for a "powered by Google" footer. getPlaceId,
 * getFirstSuggestion and getQuery let the hosting screen read the results.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class AddressAutoCompBookAndListAdapter extends ArrayAdapter<AddressAutoCompBookAndListAdapter.AddressAutoCompletePrebook> implements Filterable {

    /**
     * Null until the first successful filter. getCount returns zero while it is null, which keeps
     * getItem and getView, both of which dereference it, from being called.
     */
    public ArrayList<AddressAutoCompletePrebook> mResultList;
    private String mQuery;
    private final Context mContext;
    private static final String TAG = AddressAutoCompleteAdapter.class.getSimpleName();
    private GoogleApiClient mGoogleApiClient;
    private LatLngBounds mBounds;
    private AutocompleteFilter mPlaceFilter;
    /**
     * Prepended verbatim with no separator. A LimitIn of "Pune " and typed text "kor" sends "Pune
     * kor" to the Places API.
     */
    private String LimitIn;
    private final ProgressBar mAutoCompleteProgressBar;
    private Typeface font;

    public AddressAutoCompBookAndListAdapter(Context context, int resource, GoogleApiClient googleApiClient,
                                     LatLngBounds bounds, AutocompleteFilter filter, ProgressBar pb) {
        super(context, resource);
        mContext = context;
        mGoogleApiClient = googleApiClient;
        mBounds = bounds;
        mPlaceFilter = filter;
        mAutoCompleteProgressBar = pb;
        font = CustomFontUtility.getInstance(mContext).getTypeface();
    }

    public String getLimitIn() {
        return LimitIn;
    }

    public void setLimitIn(String limitIn) {
        LimitIn = limitIn;
    }

    /**
     * This setter and setPlaceFilterBounds both replace the bounds used by the next query.
     */
    public void setBounds(LatLngBounds bounds) {
        mBounds = bounds;
    }

    public void setPlaceFilterBounds(LatLngBounds bounds) {
        mBounds = bounds;
    }

    /**
     * Five predictions give six rows, the last being the footer. After a search with no results,
     * the list is cleared rather than nulled, so the count becomes one, the footer alone.
     */
    @Override
    public int getCount() {
        if (mResultList != null) {
            return mResultList.size() + 1;
        }
        return 0;
    }

    @Override
    public AddressAutoCompletePrebook getItem(int position) {
        // The footer position returns an item with an empty place ID and description.
        if (position < mResultList.size()) {
            return mResultList.get(position);
        } else {
            return new AddressAutoCompletePrebook("", new SpannableString(""), "");
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, because the two row types use different layouts. The footer
        // is inflated without a parent and made non-clickable.
        View autoComView = null;
        if (position < mResultList.size()) {
            autoComView = LayoutInflater.from(getContext()).inflate(R.layout.view_places_autocomplete, parent, false);
        } else {
            autoComView = LayoutInflater.from(getContext()).inflate(R.layout.powered_by_google_layout, null);
            autoComView.setClickable(false);
        }


        if (position < mResultList.size()) {

            TextView locationIconTv = (TextView) autoComView.findViewById(R.id.location_icon_places_autocomplete);
            TextView locationTv = (TextView) autoComView.findViewById(R.id.textview_places_autocomplete);
            locationTv.setText(mResultList.get(position).mDescription);

            locationIconTv.setTypeface(font);
        }
        return autoComView;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint leaves the count at zero, which publishResults treats the same
                // as no matches.
                FilterResults results = new FilterResults();
                if (constraint != null) {
                    // Records the raw typed text, without the LimitIn prefix, for getQuery.
                    mQuery = constraint.toString();
                    ArrayList<AddressAutoCompletePrebook> resultList = getAutoComplete(constraint);
                    if (resultList != null) {
                        results.values = resultList;
                        results.count = resultList.size();
                    }
                }
                return results;

            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The progress bar is hidden whatever the outcome.
                mAutoCompleteProgressBar.setVisibility(View.INVISIBLE);
                if (results != null && results.count > 0) {
                    mResultList = (ArrayList<AddressAutoCompletePrebook>) results.values;
                    notifyDataSetChanged();
                } else {
                    // On no results, the list is cleared in place, so callers holding mResultList
                    // see it empty too.
                    notifyDataSetInvalidated();
                    if (mResultList != null) {
                        mResultList.clear();
                    }
                }
            }
        };
        return filter;
    }


    private ArrayList<AddressAutoCompletePrebook> getAutoComplete(CharSequence constraint) {


        // With the client disconnected, this returns null, and the filter publishes no results.
        if (mGoogleApiClient.isConnected()) {


            PendingResult<AutocompletePredictionBuffer> results =
                    Places.GeoDataApi
                            .getAutocompletePredictions(mGoogleApiClient, getLimitIn() + constraint.toString(),
                                    mBounds, mPlaceFilter);
            // This method should have been called off the main UI thread. Block and wait for at most 60s
            // for a result from the API.
            AutocompletePredictionBuffer autocompletePredictionBuffer = results.await(60, TimeUnit.SECONDS);


            final Status status = autocompletePredictionBuffer.getStatus();
            // The buffer is released on this path too before returning null.
            if (!status.isSuccess()) {
                autocompletePredictionBuffer.release();
                return null;
            }

            Iterator<AutocompletePrediction> iterator = autocompletePredictionBuffer.iterator();
            ArrayList<AddressAutoCompletePrebook> resultList = new ArrayList<AddressAutoCompletePrebook>(autocompletePredictionBuffer.getCount());
            while (iterator.hasNext()) {
                AutocompletePrediction prediction = iterator.next();


                int mainTextEnd;
                // mainTextEnd is the length of the text before the first comma. For "Park Street,
                // Kolkata, India", it is 11. The first ", " becomes a newline, so "Park Street"
                // stays bold on line one, and the rest from index 11 is drawn at 0.8 size.
                String[] mainText = prediction.getFullText(null).toString().split(",");
                mainTextEnd = mainText[0].length();

                String finalText = prediction.getFullText(null).toString().replaceFirst(", ", "\n");
                SpannableString mSpannableString = new SpannableString(finalText);
                // Colours only as many leading characters as were typed, capped at the text length
                // so that setSpan stays within bounds.
                int endIndex = Math.min(constraint.length(), mSpannableString.length());
                mSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.fav_red)), 0, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSpannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, mainTextEnd, 0);
                mSpannableString.setSpan(new RelativeSizeSpan(0.8f), mainTextEnd, mSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The city field is always empty for these predictions.
                resultList.add(new AddressAutoCompletePrebook(prediction.getPlaceId(), mSpannableString, ""));
            }

            // Release the buffer now that all data has been copied.
            autocompletePredictionBuffer.release();
            return resultList;

        } else {
            return null;
        }
    }

    /**
     * The position must be below the number of results, because the footer row has no entry in
     * mResultList.
     */
    public String getPlaceId(int position) {
        return mResultList.get(position).mPlaceId.toString();
    }

    public String getFirstSuggestion() {
        if (mResultList != null && mResultList.size() > 0) {
            // toString drops the spans but keeps the newline that replaced the first ", ".
            return mResultList.get(0).mDescription.toString();
        }
        else
            return null;
    }

    public String getQuery() {
        return mQuery;
    }

    /**
     * The first constructor argument is stored as the place ID; getAutoComplete passes
     * prediction.getPlaceId() there. The inner class is not static, so each item holds a reference
     * to its adapter.
     */
    public class AddressAutoCompletePrebook {
        public CharSequence mPlaceId;
        public SpannableString mDescription;
        public String city;


        AddressAutoCompletePrebook(CharSequence description, SpannableString item, String city) {
            mPlaceId = description;
            mDescription = item;
            this.city=city;
        }

        public CharSequence getmPlaceId() {
            return mPlaceId;
        }

        public SpannableString getmDescription() {
            return mDescription;
        }


    }


}
