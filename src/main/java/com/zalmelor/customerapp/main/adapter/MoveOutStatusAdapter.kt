/*
 * Shows a move-out status log as one row per MoveOutStatus.Detail, each with an optional title,
 * time, comment, a nested list of auto-settle fields and a details button. Title, time and comment
 * are hidden when empty. The nested RecyclerView receives a fresh LabelInfoListAdaptor on each
 * bind whenever the entry's JsonObject has entries. The details button serializes the clicked
 * entry to JSON with Gson and passes it, together with the bank details from setBankDetails, to
 * MoveOutStatusDetailActivity. A null list yields zero rows.
 */
package com.zalmelor.customerapp.main.adapter

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.google.gson.Gson
import com.zalmelor.customerapp.main.R
import com.zalmelor.customerapp.main.activity.MoveOutStatusDetailActivity
import com.zalmelor.customerapp.main.model.MoveOutStatus

class MoveOutStatusAdapter(val moveOutStatusList: ArrayList<MoveOutStatus.Detail>?, val activity: Activity? = null) : RecyclerView.Adapter<MoveOutStatusAdapter.MoveOutStatusViewHolder>() {

    /**
     * Shared by all rows and read only when a button is clicked; it stays null until
     * setBankDetails is called.
     */
    private var mBankDetails: MoveOutStatus.BankDetails? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoveOutStatusViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_moveout_status_log, parent, false)
        return MoveOutStatusViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: MoveOutStatusViewHolder, position: Int) {
        moveOutStatusList?.let {

            val logInfo = moveOutStatusList[position]

            // TextUtils.isEmpty treats null and "" alike, so either one hides the view; this
            // applies to time and comment too.
            if (TextUtils.isEmpty(logInfo.title)) {
                viewHolder.moveOutTitleTV.visibility = View.GONE
            } else {
                viewHolder.moveOutTitleTV.text = logInfo.title
                viewHolder.moveOutTitleTV.visibility = View.VISIBLE
            }

            if (TextUtils.isEmpty(logInfo.time)) {
                viewHolder.moveOutTimeTV.visibility = View.GONE
            } else {
                viewHolder.moveOutTimeTV.text = logInfo.time
                viewHolder.moveOutTimeTV.visibility = View.VISIBLE
            }

            if (TextUtils.isEmpty(logInfo.comment)) {
                viewHolder.moveOutCommentTV.visibility = View.GONE
            } else {
                viewHolder.moveOutCommentTV.text = logInfo.comment
                viewHolder.moveOutCommentTV.visibility = View.VISIBLE
            }

            val autoSettleLoggable = logInfo.autoSettleLoggable
            // An empty JsonObject hides the nested list instead of showing a blank area.
            if (autoSettleLoggable != null && !autoSettleLoggable.entrySet().isEmpty()) {
                viewHolder.moveOutInfoListView.visibility = View.VISIBLE
                viewHolder.moveOutInfoListView.layoutManager = LinearLayoutManager(viewHolder.itemView.context)
                // Uses the adapter's default orientation 0, so the nested rows use the status info
                // layout.
                viewHolder.moveOutInfoListView.adapter = LabelInfoListAdaptor(autoSettleLoggable)
            } else {
                viewHolder.moveOutInfoListView.visibility = View.GONE
            }

            // The listener is replaced on every bind. At click time it reads the entry at
            // adapterPosition rather than the bound position, so it follows the row's current
            // place.
            viewHolder.moveOutInfoBtn.setOnClickListener { view ->

                val logInfo = moveOutStatusList[viewHolder.adapterPosition]

                val intent = Intent(view.context, MoveOutStatusDetailActivity::class.java)
                intent.putExtra("moveout_status_info", Gson().toJson(logInfo))
                intent.putExtra("key_bank_info", mBankDetails)
                // With an activity, the detail screen starts for result with request code 102 so
                // the caller can receive its result. Without one, it starts plainly from the
                // view's context.
                activity?.let {
                    activity.startActivityForResult(intent, 102)
                } ?: let {
                    view.context.startActivity(intent)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // A null list reports zero items, so RecyclerView never calls onBindViewHolder for it.
        moveOutStatusList?.let {
            return moveOutStatusList.size
        } ?: let {
            return 0
        }
    }

    /**
     * No refresh is triggered here. Because the value is read when a button is clicked, rows
     * already on screen pass the new details on their next click.
     */
    fun setBankDetails(mBankDetails: MoveOutStatus.BankDetails?) {
        this.mBankDetails = mBankDetails
    }

    inner class MoveOutStatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val moveOutTitleTV: TextView = itemView.findViewById(R.id.move_out_status_title) as TextView
        val moveOutTimeTV: TextView = itemView.findViewById(R.id.move_out_status_time) as TextView
        val moveOutCommentTV: TextView = itemView.findViewById(R.id.move_out_status_comment) as TextView
        val moveOutInfoListView: RecyclerView = itemView.findViewById(R.id.move_out_status_info_list) as RecyclerView

        var moveOutInfoBtn: Button = itemView.findViewById(R.id.move_out_status_details_btn) as Button
    }

}
