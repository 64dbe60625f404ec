/*
 * Feeds a RecyclerView from a LocationList that holds either city models with home counts (kind 0)
 * or plain room-type names (kind 1). getItemCount and onBindViewHolder both switch on
 * locationKind, so the row count and the bound text come from the same list. Each row's text is
 * compared with the selected string to pick its background colour. A tap reports the row position
 * to the OnSelectionListener.
 */
package com.zalmelor.customerapp.common.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zalmelor.customerapp.common.R
import com.zalmelor.customerapp.common.activities.ChangeLocationActivity.LocationList
import com.zalmelor.customerapp.common.interfaces.OnSelectionListener
import com.zalmelor.customerapp.common.util.CommonUtil

class LocationListAdapter2(
    private var selectedCity: String,
    private var locationItems: LocationList,
    private val clickListener: OnSelectionListener
) : RecyclerView.Adapter<LocationListAdapter2.LocationViewHolder>() {

    inner class LocationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cityTextView: TextView = itemView.findViewById(R.id.tv_loc_item)
        val detailTextView: TextView = itemView.findViewById(R.id.tv_loc_detail)
        val parentLayout: LinearLayout = itemView.findViewById(R.id.parent_ll)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.change_location_list_layout, parent, false)
        return LocationViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: LocationViewHolder, position: Int) {
        // Stays null for kind 1, so those rows hide the detail line.
        var homesCount: String? = null
        // Kind 0 holds city models with home counts, kind 1 holds plain names
        val city = when (locationItems.locationKind) {
            0 -> {
                homesCount = locationItems.cities?.get(position)?.homes
                locationItems.cities?.get(position)?.city
            }
            1 -> locationItems.roomTypes?.get(position)
            else -> ""
        }

        holder.cityTextView.text = city
        if (CommonUtil.isNotNull(homesCount)) {
            holder.detailTextView.visibility = View.VISIBLE
            holder.detailTextView.text = holder.itemView.context.getString(R.string.homes_count, homesCount)
        } else {
            // INVISIBLE keeps the detail view's layout space, unlike GONE.
            holder.detailTextView.visibility = View.INVISIBLE
        }
        // Matching uses exact string equality: with "Pune" selected, only a row whose text is
        // "Pune" turns green. A null city never matches, because selectedCity is non-null.
        if (selectedCity == city) {
            holder.parentLayout.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.bright_green))
        } else {
            holder.parentLayout.setBackgroundColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.app_theme_very_light_grey
                )
            )
        }
        // The listener captures the index the row had when it was bound.
        holder.itemView.setOnClickListener { clickListener.onSelected(position) }
    }

    override fun getItemCount(): Int {
        var itemCount = 0
        // Any kind other than 0 or 1 gives zero rows.
        when (locationItems.locationKind) {
            0 -> itemCount = locationItems.cities?.size ?: 0
            1 -> itemCount = locationItems.roomTypes?.size ?: 0
        }
        return itemCount
    }

    /**
     * Only the stored string changes here. Rows already on screen keep their old background until
     * they are bound again.
     */
    fun setSelectedItem(aSelectedItem: String) {
        selectedCity = aSelectedItem
    }
}
