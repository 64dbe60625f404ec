/*
 * Shows Google Places autocomplete predictions in a dropdown list. The filter fetches predictions
 * for the text typed so far, with limitIn put in front of it, and waits up to 60 seconds for them.
 * publishResults then swaps the new list in and notifies the list's observers. The list always has
 * one extra row at the end for the "powered by Google" attribution, so getCount, getItem and
 * getView all treat the last position differently. mQuery keeps the latest non-null query text,
 * which callers read through getQuery.
 */
package com.zalmelor.customerapp.common.adapters

import android.content.Context
import android.graphics.Typeface
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import android.widget.Toast
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.data.DataBufferUtils
import com.google.android.gms.location.places.AutocompleteFilter
import com.google.android.gms.location.places.AutocompletePrediction
import com.google.android.gms.location.places.AutocompletePredictionBuffer
import com.google.android.gms.maps.model.LatLngBounds
import com.zalmelor.customerapp.common.R
import com.zalmelor.customerapp.common.util.CommonUtil
import com.zalmelor.customerapp.common.util.NestLog
import java.util.concurrent.TimeUnit

class ReferralPlaceAutocompleteAdapter(
     val mContext: Context,
     val mGoogleApiClient: GoogleApiClient,
     var mBounds: LatLngBounds
) : BaseAdapter(), Filterable {

    private var mResultList: ArrayList<AutocompletePrediction>? = null
    /**
     * Limits predictions to geocoding results instead of businesses.
     */
    private var mPlaceFilter: AutocompleteFilter = AutocompleteFilter.Builder().setTypeFilter(AutocompleteFilter.TYPE_FILTER_GEOCODE).build()
    private var mQuery = ""
    /**
     * Put in front of every query in getAutocomplete, so it narrows what the user typed.
     */
    var limitIn: String? = null

    /**
     * Returns null when the client is not connected or the request fails, which performFiltering
     * reports as zero results.
     */
    private fun getAutocomplete(constraint: CharSequence): ArrayList<AutocompletePrediction>? {
        if (mGoogleApiClient.isConnected) {
            // await blocks the calling thread, which is fine here because it runs from
            // performFiltering on the filter's worker thread.
            val results: AutocompletePredictionBuffer = CommonUtil.getAutoCompletePrediction(mGoogleApiClient, limitIn + constraint, mBounds, mPlaceFilter).await(60, TimeUnit.SECONDS)
            val status = results.status
            if (!status.isSuccess) {
                CommonUtil.showToast(mContext, mContext.getString(R.string.error_contacting_api) + status, Toast.LENGTH_SHORT)
                NestLog.e(TAG, "Error getting autocomplete prediction API call: $status")
                // The buffer must be released here, since on this path it never reaches
                // freezeAndClose.
                results.release()
                return null
            }
            // Copies the predictions into a list and closes the buffer, so the items stay usable
            // after it is closed.
            return DataBufferUtils.freezeAndClose(results)
        }
        return null
    }

    override fun getCount(): Int {
        // Adds one row for the attribution footer. It stays 0 until results are first published,
        // so no footer shows on its own.
        return if (mResultList != null) mResultList!!.size + 1 else 0
    }

    override fun getItem(position: Int): AutocompletePrediction? {
        // For the footer position, getItem returns null. For example, with 3 predictions the count
        // is 4 and position 3 gives null.
        return if (position < mResultList!!.size) mResultList!![position] else null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val result: View
        // True only for the last row, which is the attribution footer.
        if (count == position + 1)
            result = LayoutInflater.from(mContext).inflate(R.layout.item_powered_by_google, parent, false)
        else {
            // Build the view from the two-line Android list item layout
            result = LayoutInflater.from(mContext).inflate(android.R.layout.simple_expandable_list_item_2, parent, false)

            val prediction = getItem(position)
            val textView1 = result.findViewById<TextView>(android.R.id.text1)
            val textView2 = result.findViewById<TextView>(android.R.id.text2)
            textView1.text = prediction?.getPrimaryText(STYLE_BOLD)
            textView2.text = prediction?.getSecondaryText(STYLE_NORMAL)
        }

        return result
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Picking a row puts the prediction's full text into the text field.
             */
            override fun convertResultToString(resultValue: Any?): CharSequence {
                return if (resultValue is AutocompletePrediction) {
                    resultValue.getFullText(null)
                } else {
                    super.convertResultToString(resultValue)
                }
            }

            override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
                val results = Filter.FilterResults()
                var filterData: ArrayList<AutocompletePrediction>? = null
                if (constraint != null) {
                    mQuery = constraint.toString()
                    filterData = getAutocomplete(constraint)
                }
                results.values = filterData
                if (filterData != null) {
                    results.count = filterData.size
                } else {
                    results.count = 0
                }
                return results
            }

            override fun publishResults(constraint: CharSequence?, results: Filter.FilterResults?) {
                if (results != null && results.count > 0) {
                    // When the count is above zero, values is the non-null list that
                    // performFiltering built.
                    mResultList = results.values as ArrayList<AutocompletePrediction>
                    notifyDataSetChanged()
                } else {
                    // The old mResultList is kept, but observers are told the data is no longer
                    // valid.
                    notifyDataSetInvalidated()
                }
            }
        }
    }

    fun getPlaceId(i: Int): AutocompletePrediction? {
        // Indexes the raw prediction list with no footer offset. It returns null before any
        // results are published.
        return if (mResultList != null) mResultList!![i] else null
    }

    fun getQuery(): String {
        return mQuery
    }

    companion object {

        private val TAG = ReferralPlaceAutocompleteAdapter::class.java.simpleName
        /**
         * These span instances are shared by every row getView binds.
         */
        private val STYLE_BOLD = StyleSpan(Typeface.BOLD)
        private val STYLE_NORMAL = StyleSpan(Typeface.NORMAL)
    }
}
