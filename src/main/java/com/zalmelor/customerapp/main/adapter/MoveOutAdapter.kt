/*
 * Shows payment details as a two-level expandable list. Each PaymentDetail is a group titled by
 * its head, and each entry of its items is a child row with a title, a value and an optional notes
 * icon. Group and child views are reused through convertView, with the holder stored in the view's
 * tag and read back on reuse. getChild returns null, so the view methods read data straight from
 * moveOutItemList by group and child position. Every group's items must be non-null, because
 * counting and binding children both use !!.
 */
package com.zalmelor.customerapp.main.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView

import com.zalmelor.customerapp.main.R
import com.zalmelor.customerapp.main.controller.CustomFontUtility
import com.zalmelor.customerapp.main.model.PaymentModel
import com.zalmelor.customerapp.main.util.Utilities

class MoveOutAdapter(private val moveOutItemList: List<PaymentModel.Data.PaymentDetail>, private val mContext: Context) : BaseExpandableListAdapter() {
    /**
     * getChildView assigns this on every call before using it. getGroupView never reads it and
     * calls LayoutInflater.from directly.
     */
    private lateinit var inflater: LayoutInflater

    override fun getGroupCount(): Int {
        return moveOutItemList.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Throws NullPointerException for a group whose items is null.
        return moveOutItemList[groupPosition].items!!.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return moveOutItemList[groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        return null
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    /**
     * Ids are plain positions, which change whenever the data changes, so they are reported as not
     * stable.
     */
    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        var mConvertView = convertView
        val groupViewHolder: MoveOutGroupViewHolder
        // On first use the row is inflated and its holder is stored in the tag. A reused view gets
        // its holder back from that tag, so group views must always carry a
        // MoveOutGroupViewHolder.
        if (null == mConvertView) {
            mConvertView = LayoutInflater.from(mContext).inflate(R.layout.internal_details_parent_layout, null)!!
            groupViewHolder = MoveOutGroupViewHolder(mConvertView)
            mConvertView.tag = groupViewHolder
        } else {
            groupViewHolder = mConvertView.tag as MoveOutGroupViewHolder
        }
        val moveOutItem = moveOutItemList[groupPosition]
        groupViewHolder.mSectionTitleText.text = moveOutItem.head
        groupViewHolder.mSectionTitleText.visibility = View.VISIBLE
        // The indicator shows icon_down_arrow while the group is expanded and icon_next while it
        // is collapsed. It is drawn with the typeface that MoveOutGroupViewHolder applies.
        if (isExpanded) {
            groupViewHolder.mViewAllText.text = mContext.getString(R.string.icon_down_arrow)
        } else {
            groupViewHolder.mViewAllText.text = mContext.getString(R.string.icon_next)
        }
        return mConvertView
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        this.inflater = LayoutInflater.from(mContext)
        var mConvertView = convertView
        val childViewHolder: MoveOutChildViewHolder
        if (null == mConvertView) {
            mConvertView = inflater.inflate(R.layout.payment_details_child_item, null)!!
            childViewHolder = MoveOutChildViewHolder(mConvertView)
            mConvertView.tag = childViewHolder
        } else {
            childViewHolder = mConvertView.tag as MoveOutChildViewHolder
        }
        val moveOutItemsSecondLevel = moveOutItemList[groupPosition].items!!
        val paymentItem = moveOutItemsSecondLevel[childPosition]
        childViewHolder.titleText.text = paymentItem.title
        childViewHolder.valueText.text = paymentItem.value
        val notes = paymentItem.notes
        // The width is restored from notifyWidth on every bind, because a recycled row may still
        // have the width of 1 that an earlier row without notes set.
        if (Utilities.isNotNull(notes)) {
            childViewHolder.notifyText.visibility = View.VISIBLE
            childViewHolder.notifyText.layoutParams.width = childViewHolder.notifyWidth
        } else {
            childViewHolder.notifyText.visibility = View.INVISIBLE
            // shrink the hidden icon so it takes no room in the row
            childViewHolder.notifyText.layoutParams.width = 1
        }
        // The listener captures this row's notes at bind time and replaces any listener left by an
        // earlier bind of the same reused view.
        childViewHolder.notifyText.setOnClickListener(MoveOutChildClickListener(childViewHolder, notes))
        return mConvertView
    }

    /**
     * No child is selectable, so tapping a row does nothing on its own and only the notes icon
     * responds.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return false
    }

    private class MoveOutChildClickListener(private val holder: MoveOutChildViewHolder, private val notes: String?) : View.OnClickListener {

        override fun onClick(v: View) {
            Utilities.displayToast(holder.notifyText.context, holder.notifyText, notes)
        }
    }

    /**
     * Holder for one child row, used here only as the object kept in the view's tag. notifyWidth
     * is the icon's layout width as inflated, read before any bind can shrink it to 1.
     */
    class MoveOutChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleText: TextView = itemView.findViewById(R.id.title_tv) as TextView
        val valueText: TextView = itemView.findViewById(R.id.value_tv) as TextView
        val notifyText: TextView = itemView.findViewById(R.id.notify_tv) as TextView
        val notifyWidth: Int = notifyText.layoutParams.width

        init {
            CustomFontUtility.getInstance(itemView.context).setTypeface(notifyText)
        }
    }

    /**
     * Holder for a group header. The view-all text gets the custom typeface so that its icon
     * strings draw correctly.
     */
    private class MoveOutGroupViewHolder(itemView: View) {
        internal val mSectionTitleText: TextView = itemView.findViewById(R.id.move_out_section_title_tv) as TextView
        internal val mViewAllText: TextView = itemView.findViewById(R.id.move_out_section_view_all_tv) as TextView

        init {
            CustomFontUtility.getInstance(itemView.context).setTypeface(mViewAllText)
        }
    }
}
