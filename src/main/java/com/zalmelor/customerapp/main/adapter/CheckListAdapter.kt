/*
 * Renders a nullable list of checklist entries into RecyclerView rows and passes two row actions
 * to a TabSelectionListener. onCreateViewHolder inflates a row, and the holder looks up its views
 * once and keeps the status view's starting text colors. onBindViewHolder fills those views from
 * the entry at the given position. A tap on the verify-status view calls onTabSelected with the
 * bound position, and a tap on the download area calls onTabReselected with it. A null list
 * reports zero items, so no row is ever bound from it.
 */
package com.zalmelor.customerapp.main.adapter

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.zalmelor.customerapp.common.util.CommonUtil
import com.zalmelor.customerapp.main.R
import com.zalmelor.customerapp.main.interfaces.TabSelectionListener
import com.zalmelor.customerapp.main.model.ChecklistData

class CheckListAdapter(private val mCheckLists: ArrayList<ChecklistData.ChecklistPayload.MimoChecklist>?, private val checkListItemClickListener: TabSelectionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates CheckListViewHolder. The list is
        // non-null here because getItemCount returns 0 when it is null, so no position is bound.
        val mCheckListViewHolder = holder as CheckListViewHolder
        val checkListItem = mCheckLists!![position]
        mCheckListViewHolder.inspectionTimeText.text = checkListItem.inspectionTime
        mCheckListViewHolder.houseIdText.text = checkListItem.houseId.toString()
        mCheckListViewHolder.checklistTypeText.text = checkListItem.checklistType

        // When showVerifyStatus is set, the entry's own status is hidden and replaced by fixed
        // pending text in brown, and the verify view is shown. The other branch uses INVISIBLE
        // rather than GONE, so the verify view keeps its space and the row layout does not shift.
        if (checkListItem.showVerifyStatus) {
            mCheckListViewHolder.verifyStatusText.visibility = View.VISIBLE
            mCheckListViewHolder.checklistStatusText.setTextColor(ContextCompat.getColor(mCheckListViewHolder.itemView.context, R.color.status_pending_brown))
            mCheckListViewHolder.checklistStatusText.text = "Verification pending"

        } else {
            mCheckListViewHolder.verifyStatusText.visibility = View.INVISIBLE
            mCheckListViewHolder.checklistStatusText.text = checkListItem.status
            // Only the exact, case-sensitive strings "Rejected" and "Approved" set a color. Any
            // other status gets the text color the view had when the holder was created.
            if (checkListItem.status.equals("Rejected")) {
                mCheckListViewHolder.checklistStatusText.setTextColor(ContextCompat.getColor(mCheckListViewHolder.itemView.context, R.color.red_error))
            } else if (checkListItem.status.equals("Approved")) {
                mCheckListViewHolder.checklistStatusText.setTextColor(ContextCompat.getColor(mCheckListViewHolder.itemView.context, R.color.fav_green))
            } else {
                mCheckListViewHolder.checklistStatusText.setTextColor(mCheckListViewHolder.defaultStatusColors)
            }
        }

        // Unlike the verify view, the note view uses GONE, so rows without notes collapse that
        // space. The shown text is the checklist_note format string with the notes passed as its
        // argument.
        if (CommonUtil.isNotNull(checkListItem.notes)) {
            mCheckListViewHolder.noteText.text = mCheckListViewHolder.itemView.context.getString(R.string.checklist_note, checkListItem.notes)
            mCheckListViewHolder.noteText.visibility = View.VISIBLE
        } else {
            mCheckListViewHolder.noteText.visibility = View.GONE
        }

        // Listeners are replaced on every bind because holders are recycled. Each listener
        // captures the position of this bind, so it reports that value until the row is bound
        // again.
        mCheckListViewHolder.verifyStatusText.setOnClickListener(CheckListEditClickListener(this, position))
        mCheckListViewHolder.downloadLayout.setOnClickListener(CheckListDownloadClickListener(this, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.check_list_item, parent, false)
        return CheckListViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mCheckLists?.size ?: 0
    }

    /**
     * Forwards a tap on the verify-status view to the adapter's listener as
     * onTabSelected(position).
     */
    private class CheckListEditClickListener(checkListAdapter: CheckListAdapter, private val position: Int) : View.OnClickListener{
        private val adapter: CheckListAdapter = checkListAdapter

        override fun onClick(v: View?) {
            adapter.checkListItemClickListener.onTabSelected(position)
        }

    }

    /**
     * Forwards a tap on the download area through onTabReselected(position); the listener has to
     * read that callback as the download action.
     */
    private class CheckListDownloadClickListener(checkListAdapter: CheckListAdapter, private val position: Int) : View.OnClickListener{
        private val adapter: CheckListAdapter = checkListAdapter

        override fun onClick(v: View?) {
            adapter.checkListItemClickListener.onTabReselected(position)
        }

    }
    inner class CheckListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val inspectionTimeText: TextView = itemView.findViewById(R.id.inspection_time_tv) as TextView
        val houseIdText: TextView = itemView.findViewById(R.id.house_id_tv) as TextView
        val checklistTypeText: TextView = itemView.findViewById(R.id.checklist_type_tv) as TextView
        val checklistStatusText: TextView = itemView.findViewById(R.id.checklist_status_tv) as TextView
        /**
         * This is read once, right after lookup and before any bind changes it. The default branch
         * of onBindViewHolder can then restore the layout's own color on a recycled view that an
         * earlier bind tinted red, green or brown.
         */
        val defaultStatusColors = checklistStatusText.textColors
        val verifyStatusText: TextView = itemView.findViewById(R.id.checklist_verify_status_tv) as TextView
        val noteText: TextView = itemView.findViewById(R.id.note_tv) as TextView
        val downloadLayout: LinearLayout = itemView.findViewById(R.id.download_checklist_ll) as LinearLayout
    }

}
