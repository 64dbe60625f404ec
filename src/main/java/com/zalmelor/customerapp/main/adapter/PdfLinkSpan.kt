/*
 * Makes a stretch of text clickable so that a tap starts ReadPdfActivity with the given url, a
 * title from the faq string resource and a flag to show the link in a web view.
 */
package com.zalmelor.customerapp.main.adapter

import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import com.zalmelor.customerapp.common.activities.ReadPdfActivity
import com.zalmelor.customerapp.main.R

class PdfLinkSpan(private val holder: PaymentBreakDownAdaptor.PaymentBreakUpViewHolder, private val url: String?) : ClickableSpan() {

    override fun onClick(widget: View) {
        // The context comes from the row's view holder at click time; the url, which may be null,
        // is passed on unchanged.
        val context = holder.itemView.context
        val pdfIntent = Intent(context, ReadPdfActivity::class.java)
        pdfIntent.putExtra("doc_url", url)
        pdfIntent.putExtra("doc_title", context.resources.getString(R.string.faq))
        pdfIntent.putExtra("show_link_in_web_view", true)
        holder.itemView.context.startActivity(pdfIntent)
    }
}
