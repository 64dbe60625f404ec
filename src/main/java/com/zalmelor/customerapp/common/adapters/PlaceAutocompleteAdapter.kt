/*
 * Feeds Google Places autocomplete predictions to a list-backed view such as an
 * AutoCompleteTextView. Typing triggers the Filter. performFiltering runs on a worker thread,
 * records the query and calls getAutocomplete, which blocks on a Places request. publishResults
 * then swaps mResultList on the UI thread and notifies the view. getView reads that list, showing
 * bold primary text and normal secondary text per prediction, plus one extra "powered by Google"
 * footer row at the end. The GoogleApiClient must already be connected, or every lookup yields no
 * results.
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
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.data.DataBufferUtils
import com.google.android.gms.location.places.AutocompleteFilter
import com.google.android.gms.location.places.AutocompletePrediction
import com.google.android.gms.location.places.AutocompletePredictionBuffer
import com.google.android.gms.location.places.Places
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.maps.model.LatLngBounds
import com.zalmelor.customerapp.common.util.NestLog
import java.util.concurrent.TimeUnit

/**
 * bounds and filter are passed unchanged to every prediction request. mBounds and limitIn can be
 * changed later and apply to the next filtering pass.
 */
class PlaceAutocompleteAdapter(context: Context, googleApiClient: GoogleApiClient, bounds: LatLngBounds, filter: AutocompleteFilter) : BaseAdapter(), Filterable {
    private val TAG = PlaceAutocompleteAdapter::class.java.simpleName
    private val STYLE_BOLD: StyleSpan
    private val STYLE_NORMAL: StyleSpan
    var mBounds: LatLngBounds
    var limitIn: String? = null
    private var mContext: Context
    /**
     * Stays null until the first non-empty result is published, which is why getCount returns 0
     * and no footer shows before then.
     */
    private var mResultList: ArrayList<AutocompletePrediction>? = null
    private var mGoogleApiClient: GoogleApiClient
    private var mPlaceFilter: AutocompleteFilter
    private var mQuery: String = ""

    val query: String
        get() = mQuery

    init {
        STYLE_BOLD = StyleSpan(Typeface.BOLD)
        STYLE_NORMAL = StyleSpan(Typeface.NORMAL)
        mContext = context
        mGoogleApiClient = googleApiClient
        mBounds = bounds
        mPlaceFilter = filter
    }

    // One extra row for the "powered by Google" footer
    override fun getCount(): Int {
        // With 3 predictions the count is 4, and position 3 is the footer row.
        if (mResultList != null)
            return mResultList!!.size + 1
        else
            return 0
    }

    override fun getItem(position: Int): AutocompletePrediction? {
        // The footer position equals the list size and maps to null here. This assumes mResultList
        // is set, which holds whenever getCount is above 0.
        if (position < mResultList!!.size)
            return mResultList!!.get(position)
        else
            return null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The last position always gets the footer layout instead of a prediction row.
        if (this.getCount() == position + 1) {
            return LayoutInflater.from(mContext)
                    .inflate(
                            com.zalmelor.customerapp.common.R.layout.item_powered_by_google, parent, false)
        }


        val itemView = LayoutInflater.from(mContext)
                .inflate(
                        android.R.layout.simple_expandable_list_item_2, parent, false)
        val item: AutocompletePrediction? = getItem(position)
        val textView1 = itemView.findViewById<TextView>(android.R.id.text1)
        val textView2 = itemView.findViewById<TextView>(android.R.id.text2)
        // The safe calls leave both lines empty if getItem returned null.
        textView1.text = item?.getPrimaryText(STYLE_BOLD)
        textView2.text = item?.getSecondaryText(STYLE_NORMAL)
        return itemView
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun publishResults(constraint: CharSequence?, results: Filter.FilterResults?) {
                // An empty or failed search keeps the previous list but invalidates the data set,
                // so the view drops its shown rows.
                if (results != null && results.count > 0) {
                    // The cast matches the ArrayList that performFiltering stores in values.
                    mResultList = results.values as ArrayList<AutocompletePrediction>
                    notifyDataSetChanged()
                } else {
                    notifyDataSetInvalidated()
                }
            }

            override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
                val filterResults: Filter.FilterResults = Filter.FilterResults()
                // A null constraint returns empty results with count 0, and leaves mQuery
                // unchanged.
                if (constraint != null) {

                    // Saved before the request, so query reports the text most recently sent.
                    mQuery = constraint.toString()
                    val results = getAutocomplete(constraint)
                    filterResults.values = results
                    if (results != null) {
                        filterResults.count = results.size
                    } else {
                        filterResults.count = 0
                    }
                }
                return filterResults
            }

            /**
             * Gives the text that the view writes back into the field when a prediction is picked.
             */
            override fun convertResultToString(resultValue: Any?): CharSequence {
                if (resultValue is AutocompletePrediction) {
                    return (resultValue as AutocompletePrediction).getFullText(null)
                } else {
                    return super.convertResultToString(resultValue)
                }
            }
        }
    }


    private fun getAutocomplete(constraint: CharSequence): ArrayList<AutocompletePrediction>? {
        // A disconnected client returns null without making any request.
        if (mGoogleApiClient.isConnected()) {
            // The search text is limitIn followed by the typed text. await blocks the calling
            // filter thread for up to 60 seconds.
            val results = Places.GeoDataApi
                    .getAutocompletePredictions(mGoogleApiClient, limitIn + constraint.toString(),
                            mBounds, mPlaceFilter).await(60, TimeUnit.SECONDS) as AutocompletePredictionBuffer
            val status: Status = results.getStatus()
            if (!status.isSuccess) {
                Toast.makeText(mContext, "Error contacting API: " + status.toString(), Toast.LENGTH_SHORT)
                        .show()
                NestLog.e(TAG, "Error getting autocomplete prediction API call: " + status.toString())
                // The buffer must be released on failure too. Returning null makes the filter
                // publish a count of 0.
                results.release()
                return null
            }
            // Copies the predictions into a frozen list and closes the buffer, so the list stays
            // usable after the buffer is gone.
            return DataBufferUtils.freezeAndClose(results)
        }
        return null
    }

    /**
     * Returns the whole prediction, not just its ID, or null before any results have been
     * published.
     */
    fun getPlaceId(position: Int): AutocompletePrediction? {
        return if (mResultList != null) mResultList!!.get(position) else null
    }


}
