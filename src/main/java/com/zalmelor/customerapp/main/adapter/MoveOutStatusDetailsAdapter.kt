/*
 * Feeds a RecyclerView that shows a move-out status: a header row with the auto-settle JSON
 * details, an optional retry row, then one row per move-out log. The constructor and
 * updateDetailsObject copy the logs, the JSON object and the retry info from a
 * MoveOutStatus.Detail into fields. getItemCount, getItemViewType and onBindViewHolder all read
 * those fields, so the row count and the log index math rest on the same isShowRetry value. Log
 * rows and the retry row share one holder type and layout, and each bind resets the views the
 * other kind of row changes.
 */
package com.zalmelor.customerapp.main.adapter

import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zalmelor.customerapp.main.R
import com.zalmelor.customerapp.main.model.MoveOutStatus

/**
 * onRetryClickListener is optional; without it this adapter attaches no click listener to the
 * retry button.
 */
class MoveOutStatusDetailsAdapter(detailObj: MoveOutStatus.Detail, val onRetryClickListener: OnRetryClickListener? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * TYPE_LOG covers both log rows and the retry row, because onCreateViewHolder checks only for
     * TYPE_HEADER.
     */
    private var TYPE_LOG: Int = 0
    private val TYPE_HEADER: Int = 1
    private val TYPE_FOOTER: Int = TYPE_HEADER
    /**
     * Null and false both mean no retry row; it is null whenever retryInfo is null, since it is
     * read through retryInfo.
     */
    var isShowRetry: Boolean? = null
    /**
     * When this is null, getItemCount returns 0, so not even the header row is shown.
     */
    private var moveOutLogs: ArrayList<MoveOutStatus.MoveOutLog>? = null
    private var autoSettleLoggable: JsonObject? = null
    var retryInfo: MoveOutStatus.RetryInfo? = null

    init {
        moveOutLogs = detailObj.logs
        autoSettleLoggable = detailObj.autoSettleLoggable
        isShowRetry = detailObj.retryInfo?.isAllowed//check if show retry is allowed
        retryInfo = detailObj.retryInfo
        // An empty log list gets one placeholder log with only a comment, so the screen shows a
        // message under the header; the placeholder is added to the list that detailObj.logs
        // returned, and a null list gets none.
        if (moveOutLogs?.isEmpty() == true) {
            val log: MoveOutStatus.MoveOutLog = MoveOutStatus.MoveOutLog()
            log.comment = "You can start tracking your refund, if any, after your move out and inspection is complete."
            moveOutLogs?.add(log)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_HEADER) {
            return MoveOutStatusHeader(LayoutInflater.from(parent.context).inflate(R.layout.item_move_out_status_header, parent, false))
        } else {
            return MoveOutStatusLogHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_move_out_status_logs, parent, false))
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is MoveOutStatusLogHolder) {
            // position 1 holds the retry row when retry is allowed
            if (isShowRetry == true && position == 1 && retryInfo != null) {
                viewHolder.moveOutCommentTV.text = retryInfo!!.retryMessage
                viewHolder.moveOutCommentTV.visibility = View.VISIBLE
                // The comment turns OrangeRed here; the log branch resets it to light_grey because
                // holders are recycled between both kinds of row.
                viewHolder.moveOutCommentTV.setTextColor(ContextCompat.getColor(viewHolder.itemView.context, R.color.OrangeRed))
                viewHolder.moveOutTimeTV.visibility = View.GONE
                viewHolder.refundRetryBtn.visibility = View.VISIBLE
                viewHolder.moveOutLogHashRV.visibility = View.GONE
                // The retry title is hidden when it is null or empty.
                if (TextUtils.isEmpty(retryInfo!!.title)) {
                    viewHolder.moveOutTitleTV.visibility = View.GONE
                } else {
                    viewHolder.moveOutTitleTV.visibility = View.VISIBLE
                    viewHolder.moveOutTitleTV.text = retryInfo!!.title
                }
                // The click listener is attached only when a listener was passed to the
                // constructor.
                if (onRetryClickListener != null) {
                    viewHolder.refundRetryBtn.visibility = View.VISIBLE;
                    viewHolder.refundRetryBtn.setOnClickListener({ view -> onRetryClickListener?.onRetryClick(view) })
                }
            } else if (moveOutLogs != null) {
                viewHolder.moveOutTimeTV.visibility = View.VISIBLE
                viewHolder.moveOutTitleTV.visibility = View.VISIBLE
                viewHolder.moveOutCommentTV.setTextColor(ContextCompat.getColor(viewHolder.itemView.context, R.color.light_grey))
                // With 3 logs and retry shown, rows run header 0, retry 1, logs 2 to 4, so
                // position 2 maps to log 0; without retry, logs sit at 1 to 3 and position 1 maps
                // to log 0.
                val indexLog: Int = if (isShowRetry == true) position - 2 else position - 1
                val moveOutLog = moveOutLogs?.get(indexLog)
                if (TextUtils.isEmpty(moveOutLog?.comment)) {
                    viewHolder.moveOutCommentTV.visibility = View.GONE
                } else {
                    viewHolder.moveOutCommentTV.visibility = View.VISIBLE
                    viewHolder.moveOutCommentTV.text = moveOutLog?.comment
                }
                // The whole title and time holder is hidden only when both datetime and title are
                // empty; otherwise each one is shown or hidden on its own.
                if (TextUtils.isEmpty(moveOutLog?.datetime) && TextUtils.isEmpty(moveOutLog?.title)) {
                    viewHolder.moveoutTitleHolder.visibility = View.GONE
                } else {
                    viewHolder.moveoutTitleHolder.visibility = View.VISIBLE
                    if (TextUtils.isEmpty(moveOutLog?.datetime)) {
                        viewHolder.moveOutTimeTV.visibility = View.GONE
                    } else {
                        viewHolder.moveOutTimeTV.visibility = View.VISIBLE
                        viewHolder.moveOutTimeTV.text = moveOutLog?.datetime
                    }
                    if (TextUtils.isEmpty(moveOutLog?.title)) {
                        viewHolder.moveOutTitleTV.visibility = View.GONE
                    } else {
                        viewHolder.moveOutTitleTV.visibility = View.VISIBLE
                        viewHolder.moveOutTitleTV.text = moveOutLog?.title
                    }
                }
                // The retry button is hidden on every log row, so a holder reused from the retry
                // row does not keep it.
                viewHolder.refundRetryBtn.visibility = View.GONE
                val hash: JsonElement? = moveOutLog?.moveOutLogHash
                // Only a non-empty JsonObject gets a nested list; arrays, primitives, null or an
                // empty object hide it. A new layout manager and adapter are built on every bind.
                if (hash is JsonObject) {
                    if (hash.entrySet().isNotEmpty()) {
                        viewHolder.moveOutLogHashRV.visibility = View.VISIBLE
                        viewHolder.moveOutLogHashRV.layoutManager = LinearLayoutManager(viewHolder.itemView.context)
                        viewHolder.moveOutLogHashRV.adapter = LabelInfoListAdaptor(hash, 1)
                    } else {
                        viewHolder.moveOutLogHashRV.visibility = View.GONE
                    }
                } else {
                    viewHolder.moveOutLogHashRV.visibility = View.GONE
                }
            }
        } else if (viewHolder is MoveOutStatusHeader) {
            // The header text is always hidden; the nested list is filled only when
            // autoSettleLoggable is non-null.
            viewHolder.logHeader.visibility = View.GONE
            if (autoSettleLoggable != null) {
                viewHolder.logHashList.adapter = LabelInfoListAdaptor(autoSettleLoggable!!, 1)
                viewHolder.logHashList.layoutManager = LinearLayoutManager(viewHolder.itemView.context)
            }
        }
    }

    override fun getItemCount(): Int {
        // The count is the log count plus 1 for the header, plus 1 more for the retry row: 3 logs
        // give 4, or 5 with retry, and a null list gives 0.
        val sizeMoveOutLogs = moveOutLogs?.size
        val count: Int = if (sizeMoveOutLogs == null) {
            0
        } else {
            if (isShowRetry == true) sizeMoveOutLogs + 2 else sizeMoveOutLogs + 1//Since we have a header view, add 1 to the count
        }
        return count
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is the header; the retry row and the logs both come back as TYPE_LOG and are
        // told apart by position in onBindViewHolder.
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            if (isShowRetry == true && position == itemCount) return TYPE_FOOTER
            return TYPE_LOG
        }
    }

    /**
     * Replaces all four fields from a new detail object but does not add the empty-list
     * placeholder; the caller has to notify the adapter so the counts and rows are redrawn.
     */
    fun updateDetailsObject(detailObj: MoveOutStatus.Detail) {
        moveOutLogs = detailObj.logs
        autoSettleLoggable = detailObj.autoSettleLoggable
        isShowRetry = detailObj.retryInfo?.isAllowed//check if show retry is allowed
        retryInfo = detailObj.retryInfo
    }

    /**
     * Looks up the header text view and the nested list once, when the holder is created.
     */
    inner class MoveOutStatusHeader(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val logHeader: TextView
        val logHashList: RecyclerView

        init {
            logHeader = itemView.findViewById<View>(R.id.log_header_tv) as TextView
            logHashList = itemView.findViewById<View>(R.id.log_hash_list) as RecyclerView
        }
    }

    //holder class for the MoveOutStatusLog item
    inner class MoveOutStatusLogHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val moveOutTitleTV: TextView
        val moveOutTimeTV: TextView
        val moveOutCommentTV: TextView
        val refundRetryBtn: TextView
        val moveOutLogHashRV: RecyclerView
        val moveoutTitleHolder: LinearLayout

        init {
            moveOutTitleTV = itemView.findViewById<View>(R.id.move_out_status_log_title) as TextView
            moveOutTimeTV = itemView.findViewById<View>(R.id.move_out_status_log_time) as TextView
            moveOutCommentTV = itemView.findViewById<View>(R.id.move_out_status_log_comment) as TextView
            // The retry control is a Button in the layout, kept in a TextView field since Button
            // extends TextView.
            refundRetryBtn = itemView.findViewById<View>(R.id.btn_retry_refund) as Button
            moveOutLogHashRV = itemView.findViewById<View>(R.id.moveout_log_hash) as RecyclerView
            moveoutTitleHolder = itemView.findViewById<View>(R.id.move_out_status_log_title_holder) as LinearLayout
        }
    }

    /**
     * Implemented by the host to react to the retry button; it receives the tapped view.
     */
    interface OnRetryClickListener {
        fun onRetryClick(clickedView: View)
    }
}
