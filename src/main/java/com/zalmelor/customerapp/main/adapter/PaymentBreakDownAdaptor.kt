/*
 * Lists payment charge items, each row showing an HTML title and amount, an optional message and a
 * note icon. A message can carry one clickable span over its link text, and a tap on that span
 * goes to PdfLinkSpan. A tap on the note icon goes to NoteClickListener. Both get the row's holder
 * so they can take its context at click time.
 */
package com.zalmelor.customerapp.main.adapter

import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalmelor.customerapp.main.R
import com.zalmelor.customerapp.main.controller.CustomFontUtility
import com.zalmelor.customerapp.main.model.GatewayData
import com.zalmelor.customerapp.main.util.Utilities

/**
 * Shows one row per charge item; the list is fixed at construction.
 */
class PaymentBreakDownAdaptor(private val paymentBreakupList: List<GatewayData.GatewayPaymentData.OtherCharges.ChargeItem>) : RecyclerView.Adapter<PaymentBreakDownAdaptor.PaymentBreakUpViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentBreakUpViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.title_value_notify_item_layout, parent, false)
        return PaymentBreakUpViewHolder(view)
    }

    override fun onBindViewHolder(holder: PaymentBreakUpViewHolder, position: Int) {
        val chargeItem = paymentBreakupList[position]
        // The title and the amount are both parsed as HTML before display.
        holder.titleTv.text = Utilities.fromHtml(chargeItem.displayReason)
        holder.valueTv.text = Utilities.fromHtml(chargeItem.amount)

        val itemMsg = chargeItem.itemMsg
        // The message view is hidden when there is no message or its text is empty.
        if (itemMsg == null || TextUtils.isEmpty(itemMsg.text)) {
            holder.msgInfoTv.visibility = View.GONE
        } else {
            holder.msgInfoTv.visibility = View.VISIBLE
            holder.msgInfoTv.text = itemMsg.text
            val linkTxt = itemMsg.linkTxt
            val url = itemMsg.url
            // highlight the last occurrence of the link text as a clickable link
            if (itemMsg.text.lastIndexOf(linkTxt) >= 0) {
                val spannedTextClickableSpan = PdfLinkSpan(holder, url)
                val start = itemMsg.text.lastIndexOf(linkTxt)
                val end = itemMsg.text.lastIndexOf(linkTxt) + linkTxt.length
                val spannableString = SpannableString(itemMsg.text)
                spannableString.setSpan(spannedTextClickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                val linkBlue = ContextCompat.getColor(holder.itemView.context, R.color.link_blue)
                spannableString.setSpan(ForegroundColorSpan(linkBlue), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                holder.msgInfoTv.text = spannableString
                // LinkMovementMethod lets the ClickableSpan receive taps; without it the link text
                // is only coloured.
                holder.msgInfoTv.movementMethod = LinkMovementMethod.getInstance()
            }
        }

        val notes = chargeItem.notes
        // The custom typeface is applied to the notify view on every bind.
        CustomFontUtility.getInstance(holder.msgInfoTv.context).setTypeface(holder.notifyTv)

        if (Utilities.isNotNull(notes)) {
            holder.notifyTv.visibility = View.VISIBLE
            // Restores the width taken from the inflated layout, since a recycled holder may still
            // have width 1 from an earlier row with no notes.
            holder.notifyTv.layoutParams.width = holder.notifyTvWidth
        } else {
            holder.notifyTv.visibility = View.INVISIBLE
            // Without notes, the icon stays in the layout but is invisible and shrunk to 1 pixel
            // wide.
            holder.notifyTv.layoutParams.width = 1
        }

        // A new listener is set on each bind so it carries this row's notes.
        holder.notifyTv.setOnClickListener(NoteClickListener(holder, notes))
    }

    override fun getItemCount(): Int {
        return paymentBreakupList.size
    }

    inner class PaymentBreakUpViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTv: TextView = itemView.findViewById(R.id.title_tv)
        val valueTv: TextView = itemView.findViewById(R.id.value_tv)
        val notifyTv: TextView = itemView.findViewById(R.id.notify_tv)
        /**
         * Read once when the holder is created, before any bind changes the width, so it keeps the
         * layout's own value.
         */
        val notifyTvWidth: Int = notifyTv.layoutParams.width
        val msgInfoTv: TextView = itemView.findViewById(R.id.payment_msg_info)
    }
}
