/*
 * A RecyclerView adapter that lays out a referral landing screen from one JobForJobless: a header
 * at position 0, one row per referral description, and a disclaimer footer at the last position.
 * getItemViewType maps each position to one of three view types. onCreateViewHolder inflates the
 * matching layout. onBindViewHolder then fills the holder, choosing what to show by the holder's
 * class. Header button taps reach this adapter's onClick, which hands them to the
 * ReferralBtnOnClick passed in. The FAQ link and the terms text both open ReadPdfActivity through
 * startReadPdfActivity.
 */
package com.zalmelor.customerapp.referral.adaptors

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.zalmelor.customerapp.common.activities.ReadPdfActivity
import com.zalmelor.customerapp.common.constants.Constants
import com.zalmelor.customerapp.common.constants.IntentParseKeys
import com.zalmelor.customerapp.common.util.AppAnalyticsTracker
import com.zalmelor.customerapp.referral.R
import com.zalmelor.customerapp.referral.interfaces.ReferralBtnOnClick
import com.zalmelor.customerapp.referral.model.JobForJobless
import com.zalmelor.customerapp.referral.util.Utilities
import com.squareup.picasso.Picasso

class ReferralDescriptionAdaptor(jobForJobless: JobForJobless, referralBtnOnClick: ReferralBtnOnClick) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    private val mJobForJobless: JobForJobless
    private val mReferralBtnOnClick: ReferralBtnOnClick
    private val mReferralDescList: ArrayList<JobForJobless.ReferralDescription>
    /**
     * Type 0 covers every position that is neither header nor footer. onCreateViewHolder treats
     * any type other than header or footer as a description row.
     */
    private var VIEW_ITEM: Int = 0
    private val VIEW_HEADER = 1
    private val VIEW_FOOTER = 2

    init {
        this.mJobForJobless = jobForJobless
        this.mReferralBtnOnClick = referralBtnOnClick
        // The double-bang operators throw a NullPointerException when data or referralDescription
        // is null, so the adapter can only be built when both are present.
        this.mReferralDescList = jobForJobless.data!!.referralDescription!!
    }

    /**
     * Both header buttons share this one listener. The callback receives the tapped view so it can
     * tell the two buttons apart.
     */
    override fun onClick(view: View) {
        mReferralBtnOnClick.onReferralBtnClick(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ReferralHeaderViewHolder) {
            Picasso.with(holder.itemView?.context)
                    .load(mJobForJobless.data?.logoImageUrl)
                    .error(R.drawable.jj_logo)
                    .placeholder(R.drawable.jj_logo)
                    .into(holder.mJJLogoIV)
            holder.mReferralH1.text = mJobForJobless.data?.text1
            holder.mReferralH2.text = mJobForJobless.data?.text2

            // Login state picks the button set. The chosen list must hold at least two entries. If
            // the list itself is null, both button texts become null.
            if (Utilities.isLoggedIn(holder.itemView?.context!!)) {
                holder.mButton1.text = mJobForJobless.data?.postLoginButtons?.get(0)?.title
                holder.mButton2.text = mJobForJobless.data?.postLoginButtons?.get(1)?.title
            } else {
                holder.mButton1.text = mJobForJobless.data?.preLoginButtons?.get(0)?.title
                holder.mButton2.text = mJobForJobless.data?.preLoginButtons?.get(1)?.title
            }

            holder.mButton1.setOnClickListener(this)
            holder.mButton2.setOnClickListener(this)
            // When faqUrl is null, the FAQ text view is hidden instead of being given a link.
            var faqUrl:Uri ?= null
            if (mJobForJobless.data!!.faqUrl!= null){
                faqUrl = Uri.parse(mJobForJobless.data!!.faqUrl)
            }

            if(faqUrl!=null) {

                val spanTxt: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        startReadPdfActivity(holder.mFAQTv.context, faqUrl.toString())
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(widget.context,
                                AppAnalyticsTracker.TRACKER_TYPE_FIREBASE,
                                HashMap(),
                                "Open JJ FAQ")
                    }
                }

                val ss = SpannableString(holder.itemView.context.getString(R.string.what_is_faq))
                // The FAQ string must contain Constants.FAQ, because each span runs from its first
                // occurrence to the end of the string. For example, if it starts at index 8 of a
                // 12-character string, characters 8 to 11 become clickable, black and bold.
                ss.setSpan(spanTxt, ss.indexOf(Constants.FAQ), ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)


                ss.setSpan(ForegroundColorSpan(ContextCompat.getColor(holder.itemView.context, R.color.Black)), ss.indexOf(Constants.FAQ), ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                ss.setSpan(StyleSpan(Typeface.BOLD), ss.indexOf(Constants.FAQ), ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                holder.mFAQTv.text = ss
                // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan,
                // so the link would not open.
                holder.mFAQTv.movementMethod = LinkMovementMethod.getInstance()

            }else{
                holder.mFAQTv.visibility = View.GONE
            }
        } else if (holder is ReferralDescViewHolder) {
            // Position 0 is the header, so description rows are offset by one
            Picasso.with(holder.itemView?.context)
                    .load(mReferralDescList[position - 1].imageUrl)
                    .into(holder.mReferralDescIcon)
            holder.mReferralDescTitle.text = mReferralDescList[position - 1].title
            // Each bind builds a fresh layout manager and nested adapter for this row's
            // sub-descriptions. Auto-measure lets the inner list size itself to its content.
            val layoutManager = LinearLayoutManager(holder.itemView?.context)
            layoutManager.isAutoMeasureEnabled = true
            holder.mReferralSubDescList.layoutManager = layoutManager
            // With nested scrolling off, the inner list moves together with the outer list instead
            // of scrolling on its own.
            holder.mReferralSubDescList.isNestedScrollingEnabled = false
            // With three descriptions, adapter positions 1, 2 and 3 bind list indices 0, 1 and 2.
            holder.mReferralSubDescList.adapter = ReferralDescFeatureAdapter(mReferralDescList[position - 1].subDescriptionList)
        } else if (holder is DisclaimerViewHolder) {
            holder.mDisclaimerTv.text = mJobForJobless.data?.disclaimer
            holder.mTermsTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The terms text opens the same faqUrl document, and it throws if data is null
                    // when tapped.
                    startReadPdfActivity(holder.mTermsTv.context, mJobForJobless.data!!.faqUrl)
                }
            })
        }
    }

    /**
     * Opens ReadPdfActivity for the given URL. The title is always Constants.FAQ, whichever
     * document is passed, and the flags ask to show the link in web and stop redirection.
     */
    fun startReadPdfActivity(context: Context, documentUrl: String?): Unit {
        val intent = Intent(context, ReadPdfActivity::class.java)
        intent.putExtra(IntentParseKeys.DOCUMENT_URL, documentUrl)
        intent.putExtra(IntentParseKeys.IS_SHOW_LINK_IN_WEB, true)
        intent.putExtra(IntentParseKeys.STOP_REDIRECTION, true)
        intent.putExtra(IntentParseKeys.DOCUMENT_TITLE, Constants.FAQ)
        context.startActivity(intent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == VIEW_HEADER) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_referral_landing_header, parent, false)
            holder = ReferralHeaderViewHolder(v)
        } else if (viewType == VIEW_FOOTER) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_referral_disclaimer_footer, parent, false)
            holder = DisclaimerViewHolder(v)
        } else {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_referral_desc_list, parent, false)
            holder = ReferralDescViewHolder(v)
        }
        return holder
    }

    override fun getItemCount(): Int {
        // The two extra items are the header and the footer. With three descriptions there are
        // five items: header 0, rows 1 to 3, footer 4.
        return mReferralDescList.size + 2
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return VIEW_HEADER
        } else if (position == mReferralDescList.size + 1) {
            return VIEW_FOOTER
        } else {
            return VIEW_ITEM
        }
    }

    /**
     * Holds the icon, title and nested sub-description list for one description row.
     */
    class ReferralDescViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mReferralDescIcon: ImageView = itemView.findViewById(R.id.referral_desc_imageview) as ImageView
        val mReferralDescTitle: TextView = itemView.findViewById(R.id.referral_desc_title) as TextView
        val mReferralSubDescList: RecyclerView = itemView.findViewById(R.id.list_sub_desc) as RecyclerView
    }

    /**
     * Holds the logo, two headings, the FAQ text and the two action buttons of the header.
     */
    class ReferralHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mJJLogoIV: ImageView = itemView.findViewById(R.id.img_jj_logo) as ImageView
        val mReferralH1: TextView = itemView.findViewById(R.id.tv_heading_1) as TextView
        val mReferralH2: TextView = itemView.findViewById(R.id.tv_heading_2) as TextView
        val mFAQTv: TextView = itemView.findViewById(R.id.referral_faq) as TextView
        val mButton1: Button = itemView.findViewById(R.id.button_1) as Button
        val mButton2: Button = itemView.findViewById(R.id.button_2) as Button
    }

    /**
     * Holds the disclaimer text and the tappable terms text of the footer.
     */
    class DisclaimerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTermsTv: TextView = itemView.findViewById(R.id.terms_tv) as TextView
        val mDisclaimerTv: TextView = itemView.findViewById(R.id.disclaimer_tv) as TextView
    }
}
