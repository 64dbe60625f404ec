/*
 * Supplies address suggestions to an auto-complete text field from the Places autocomplete API.
 * When the widget filters, performFiltering calls getAutoComplete on the filter's worker thread.
 * getAutoComplete prefixes the query, blocks for predictions and turns each one into a styled
 * two-line description. publishResults then swaps the result list on the UI thread, hides the
 * progress bar and shows the clear button. When any predictions arrive, a placeholder entry is
 * appended, and getView renders that last position with an attribution layout instead of an
 * address row. mResultList is the state shared by getCount, getItem, getView, getPlaceId and
 * getFirstSuggestion.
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

public class AddressAutoCompleteAdapter extends ArrayAdapter<AddressAutoCompleteAdapter.AddressAutoComplete> implements Filterable {

    /**
     * Made visible whenever a non-null constraint is published; this class never hides it.
     */
    private final TextView mBtnClearTxt;
    /**
     * Hidden on every publish; this class never shows it.
     */
    private final ProgressBar mAutoCompleteProgressBar;
    /**
     * Null until the first non-empty publish, and emptied in place when a filter finds nothing;
     * when non-empty its last entry is the placeholder row.
     */
    public ArrayList<AddressAutoComplete> mResultList;
    private final Context mContext;
    private GoogleApiClient mGoogleApiClient;
    private LatLngBounds mBounds;
    private AutocompleteFilter mPlaceFilter;
    /**
     * Prepended with no separator: limitIn "Pune " and typed text "Kot" send the query "Pune Kot".
     */
    private String mLimitIn;
    /**
     * Last non-null constraint seen by performFiltering, written on the filter thread.
     */
    private String mUserQuery;
    private static final String TAG = "AddressAutoCompleteAdapter";

    public AddressAutoCompleteAdapter(Context context, int resource, GoogleApiClient googleApiClient,
                                      LatLngBounds bounds, AutocompleteFilter filter, ProgressBar autoCompleteProgressBar, TextView btnClearTxt) {
        super(context, resource);
        mContext = context;
        mGoogleApiClient = googleApiClient;
        mBounds = bounds;
        mPlaceFilter = filter;
        mAutoCompleteProgressBar = autoCompleteProgressBar;
        mBtnClearTxt = btnClearTxt;
    }

    public void setBounds(LatLngBounds bounds) {
        mBounds = bounds;
    }


    public void setLimitIn(String limitIn) {
        mLimitIn = limitIn;
    }
    public String getLimitIn() {
        return mLimitIn;
    }

    @Override
    public int getCount() {
        if (mResultList != null) {
            return mResultList.size();
        }
        return 0;
    }

    @Override
    public AddressAutoComplete getItem(int position) {
        // Reads mResultList directly, so it is only valid while getCount is above zero.
        return mResultList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View currentResult;

        // With three predictions the list holds four entries: positions 0 to 2 inflate the address
        // row and position 3 inflates the attribution layout; convertView is not reused, so every
        // call inflates a fresh view.
        if (position != (mResultList.size() - 1)) {
            currentResult = LayoutInflater.from(this.getContext())
                    .inflate(R.layout.view_places_autocomplete, parent, false);
        } else {
            currentResult = LayoutInflater.from(this.getContext()).inflate(R.layout.powered_by_google_layout, null);
        }


        if (position != (mResultList.size() - 1)) {
            TextView locationIcon = (TextView) currentResult.findViewById(R.id.location_icon_places_autocomplete);
            TextView tv = (TextView) currentResult.findViewById(R.id.textview_places_autocomplete);
            tv.setText(mResultList.get(position).mDescription);
            CustomFontUtility.getInstance(currentResult.getContext()).setTypeface(locationIcon);
        } else {
            View poweredBYGoogle = currentResult.findViewById(R.id.powered_by_google_image);
        }
        return currentResult;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                // A null constraint leaves results at count 0, which publishResults treats the
                // same as no matches.
                if (constraint != null) {
                    mUserQuery = constraint.toString();

                    // Runs on the Filter's background thread, so the blocking await inside it does
                    // not stall the UI.
                    ArrayList<AddressAutoComplete> filterData = getAutoComplete(constraint);

                    if (filterData != null) {
                        results.values = filterData;
                        results.count = filterData.size();
                    }
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                mAutoCompleteProgressBar.setVisibility(View.INVISIBLE);

                if (constraint != null) {
                    mBtnClearTxt.setVisibility(View.VISIBLE);
                }
                if (results != null && results.count > 0) {
                    // The list reference is replaced by the new result list, not copied into the
                    // old one.
                    mResultList = (ArrayList<AddressAutoComplete>) results.values;

                    notifyDataSetChanged();
                } else {
                    // Observers are invalidated first and then the old list is emptied in place,
                    // so getCount returns 0 afterwards.
                    notifyDataSetInvalidated();
                    if (mResultList != null) {
                        mResultList.clear();
                    }
                }
            }
        };
        return filter;
    }

    private ArrayList<AddressAutoComplete> getAutoComplete(CharSequence constraint) {

        // Returns null when the client is not connected, which performFiltering turns into an
        // empty result.
        if (mGoogleApiClient.isConnected()) {
            String newQuery = getLimitIn() + constraint.toString();

            PendingResult<AutocompletePredictionBuffer> results = Places.GeoDataApi
                    .getAutocompletePredictions(mGoogleApiClient, newQuery,
                            mBounds, mPlaceFilter);
            // Blocks for up to 60 seconds; the buffer is released on both the failure return and
            // the success return.
            AutocompletePredictionBuffer autocompletePredictions = results
                    .await(60, TimeUnit.SECONDS);
            final Status status = autocompletePredictions.getStatus();
            if (!status.isSuccess()) {
                autocompletePredictions.release();
                return null;
            }

            Iterator<AutocompletePrediction> iterator = autocompletePredictions.iterator();
            ArrayList<AddressAutoComplete> resultList = new ArrayList<>(autocompletePredictions.getCount());
            while (iterator.hasNext()) {
                AutocompletePrediction prediction = iterator.next();

                // Length of the text before the first comma: "Kothrud, Pune, Maharashtra" gives 7.
                int mainTextLength = (prediction.getFullText(null).toString().split(","))[0].length();
                String description = null;
                // Replacing the first ", " with a newline leaves the first segment's length
                // unchanged, so mainTextLength still marks the end of the first line:
                // "Kothrud\nPune, Maharashtra".
                description = prediction.getFullText(null).toString().replaceFirst(", ", "\n");

                SpannableString sb = new SpannableString(description);
                CharSequence charSequence = constraint;
                // The red span covers as many leading characters as the user typed, up to the length
                // of the description, whether or not the prediction starts with that text.
                int indexForBold = Math.min(charSequence.length(), sb.length());
                ForegroundColorSpan fcsRed = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.fav_red));
                sb.setSpan(fcsRed, 0, indexForBold, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // With the example above, characters 0 to 7 are bold and everything from the
                // newline on is drawn at 80% size.
                sb.setSpan(new StyleSpan(Typeface.BOLD), 0, mainTextLength, 0);
                sb.setSpan(new RelativeSizeSpan(0.8f), mainTextLength, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                resultList.add(new AddressAutoComplete(prediction.getPlaceId(), sb));

            }
            // The placeholder is added only when there is at least one prediction, so an empty
            // response stays empty and publishResults takes the no-results branch.
            if (resultList.size() > 0) {
                resultList.add(new AddressAutoComplete("dummy_string_as_place_id", new SpannableString("")));
            }
            autocompletePredictions.release();
            return resultList;
        }
        return null;
    }

    public String getUserQuery() {
        return mUserQuery;
    }

    /**
     * For the last position this returns the placeholder ID, not a real place.
     */
    public String getPlaceId(int position) {
        return mResultList.get(position).mPlaceId.toString();
    }

    /**
     * Returns the first entry as plain text, with spans dropped and the first ", " already turned
     * into a newline.
     */
    public String getFirstSuggestion() {
        if (mResultList != null && mResultList.size() > 0) {
            return mResultList.get(0).mDescription.toString();
        } else {
            return null;
        }
    }

    /**
     * Inner (non-static) class, so each instance holds a reference to the adapter; it pairs a
     * place ID with its styled description.
     */
    public class AddressAutoComplete {
        public CharSequence mPlaceId;
        public SpannableString mDescription;

        AddressAutoComplete(CharSequence placeId, SpannableString description) {
            mPlaceId = placeId;
            mDescription = description;
        }

        public CharSequence getmPlaceId() {
            return mPlaceId;
        }

        public SpannableString getmDescription() {
            return mDescription;
        }
    }
}
