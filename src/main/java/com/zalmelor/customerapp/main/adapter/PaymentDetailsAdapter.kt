/*
 * Feeds an expandable list with payment details: each PaymentDetail is a group whose header shows
 * its head text and an arrow icon, and each of its items is a child row showing a title, a value
 * and an optional notes icon. Both row types reuse recycled views through holders kept in the view
 * tag, created only when convertView is null. Ids are plain positions and hasStableIds is false.
 * Every call indexes the list directly, so positions passed in must be in range.
 */
package com.zalmelor.customerapp.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalmelor.customerapp.main.R
import com.zalmelor.customerapp.main.controller.CustomFontUtility
import com.zalmelor.customerapp.main.model.PaymentModel
import com.zalmelor.customerapp.main.util.Utilities

class PaymentDetailsAdapter(private val moveOutItemList: List<PaymentModel.Data.PaymentDetail>, private val mContext: Context) : BaseExpandableListAdapter() {
    private lateinit var inflater: LayoutInflater
    /**
     * Child rows are bound straight from the group's items in getChildView, not through this
     * method.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        return null
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        // Set on every child bind, so the lateinit field is initialised before it is used below.
        inflater = LayoutInflater.from(mContext)
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.payment_details_child_item, null)
            // Caching the holder in the tag lets later binds of a recycled row skip the view
            // lookups.
            convertView!!.tag = ChildViewHolderItem(convertView)
        }
        val viewHolderItem = convertView.tag as ChildViewHolderItem
        val items: List<PaymentModel.Data.PaymentDetail.Item> = moveOutItemList[groupPosition].items
        viewHolderItem.titleTv.text = items[childPosition].title
        viewHolderItem.valueTv.text = items[childPosition].value
        val notes = items[childPosition].notes
        // With notes present, the icon gets back the width captured when its holder was built.
        // Without notes, it is hidden and its width is cut to 1, because INVISIBLE alone still
        // reserves its space. Restoring the width matters because a recycled row may have been
        // shrunk by an earlier item with no notes.
        if (Utilities.isNotNull(notes)) {
            viewHolderItem.notifyTv.layoutParams.width = viewHolderItem.notifyTvWidth
            viewHolderItem.notifyTv.requestLayout()
            viewHolderItem.notifyTv.visibility = View.VISIBLE
        } else {
            viewHolderItem.notifyTv.visibility = View.INVISIBLE
            viewHolderItem.notifyTv.layoutParams.width = 1
        }
        // Set again on every bind, replacing any earlier listener, so the toast shows this item's
        // notes.
        viewHolderItem.notifyTv.setOnClickListener { Utilities.displayToast(viewHolderItem.notifyTv.context, viewHolderItem.notifyTv, notes) }
        return convertView
    }

    /**
     * Must agree with the items list read in getChildView, or childPosition would fall out of
     * range there.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        val items: List<PaymentModel.Data.PaymentDetail.Item> = moveOutItemList[groupPosition].items
        return items.size
    }

    override fun getGroup(groupPosition: Int): PaymentModel.Data.PaymentDetail {
        return moveOutItemList[groupPosition]
    }

    override fun getGroupCount(): Int {
        return moveOutItemList.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        if (convertView == null) {
            val infalInflater = LayoutInflater.from(mContext)
            convertView = infalInflater.inflate(R.layout.internal_details_parent_layout, null)
            convertView!!.tag = ViewHolderItem(convertView)
        }
        val holder = convertView.tag as ViewHolderItem
        val head = moveOutItemList[groupPosition].head
        holder.headingTitleTv.text = head
        holder.headingTitleTv.visibility = View.VISIBLE
        // Set in both branches because a recycled header may still show the other arrow.
        if (isExpanded) {
            holder.viewAllTv.text = mContext.getString(R.string.icon_down_arrow)
        } else {
            holder.viewAllTv.text = mContext.getString(R.string.icon_next)
        }
        return convertView
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return false
    }

    private class ViewHolderItem(itemView: View) {
        internal val headingTitleTv: TextView = itemView.findViewById(R.id.move_out_section_title_tv)
        internal val viewAllTv: TextView = itemView.findViewById(R.id.move_out_section_view_all_tv)

        init {
            // The custom typeface is applied once, when the holder is created, so later binds only
            // change the text.
            CustomFontUtility.getInstance(itemView.context).setTypeface(viewAllTv)
        }
    }

    class ChildViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val titleTv: TextView = itemView.findViewById(R.id.title_tv)
        internal val valueTv: TextView = itemView.findViewById(R.id.value_tv)
        internal val notifyTv: TextView = itemView.findViewById(R.id.notify_tv)
        /**
         * Read at construction, before any bind has shrunk the icon, so it keeps the layout's own
         * width for restoring later.
         */
        internal val notifyTvWidth: Int = notifyTv.layoutParams.width

        init {
            CustomFontUtility.getInstance(itemView.context).setTypeface(notifyTv)
        }
    }
}
