/*
 * Binds each AmenitiesItem to a row showing an icon glyph and a name, and styles unavailable items
 * differently. The icon field is used as a string resource id whose text is drawn in a custom
 * typeface. An id that cannot be resolved falls back to a default icon string. Available rows hide
 * the fade overlay and the "not available" label, while unavailable rows show both and strike
 * through the name. Rows appear in the order of the list the caller passes, since the adapter does
 * no sorting itself.
 */
package com.zalmelor.customerapp.main.adapter

import android.content.Context
import android.content.res.Resources
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalmelor.customerapp.main.R
import com.zalmelor.customerapp.main.controller.CustomFontUtility
import com.zalmelor.customerapp.main.model.AmenitiesItem

class CustomListSectionAdapter(private val context: Context, private val amenitiesItems: List<AmenitiesItem>)
    : RecyclerView.Adapter<CustomListSectionAdapter.CustomListSectionViewHolder>() {
    override fun getItemCount(): Int {
        return amenitiesItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomListSectionViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.amenities_row_layout, parent, false)
        return CustomListSectionViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: CustomListSectionViewHolder, position: Int) {
        try {
            // getString throws Resources.NotFoundException for an id it cannot resolve, and the
            // catch turns that case into the default icon.
            holder.iconTv.text = context.getString(amenitiesItems[position].icon)
        } catch (e: Resources.NotFoundException) {
            holder.iconTv.text = context.resources.getString(R.string.icon_services_default)
        }
        // The typeface is applied on every bind, after the glyph text is set, so the icon string
        // renders as a symbol.
        CustomFontUtility.getInstance(context).setTypeface(holder.iconTv)
        if (amenitiesItems[position].isAvailable) {
            holder.nameTv.text = amenitiesItems[position].name
            // Both branches set visibility explicitly because a recycled holder may still carry
            // the overlay state of a previous row.
            holder.fadeView.visibility = View.GONE
            holder.notAvailableTv.visibility = View.GONE
        } else {
            holder.fadeView.visibility = View.VISIBLE
            holder.notAvailableTv.visibility = View.VISIBLE
            val stringSpannable = SpannableString(amenitiesItems[position].name)
            // The span runs from 0 to the full name length, so the whole name is struck through;
            // an empty name gets a zero-length span.
            stringSpannable.setSpan(StrikethroughSpan(), 0, amenitiesItems[position].name.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            holder.nameTv.text = stringSpannable
        }

    }

    /**
     * Looks up the four row views once per inflated row so binding does not search the view tree
     * again.
     */
    inner class CustomListSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconTv: TextView = itemView.findViewById(R.id.amenity_icon) as TextView
        val nameTv: TextView = itemView.findViewById(R.id.amenity_name) as TextView
        val fadeView: View = itemView.findViewById(R.id.fade_view) as View
        val notAvailableTv: TextView = itemView.findViewById(R.id.not_available_tv) as TextView
    }
}
