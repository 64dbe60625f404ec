/*
 * Displays a list of affiliate referral credits in a RecyclerView, with an optional footer row at
 * the end that shows either a loading spinner or a tap-to-retry layout. getItemCount and
 * getItemViewType decide, from the mIsShowFooter flag, whether the last position is the footer,
 * and onBindViewHolder fills footer or credit rows to match. showFooter and setRetryListener set
 * the shared state that the footer binding reads. A credit row's help button builds an intent for
 * either an existing or a new service request and launches it, or asks for installation when
 * running as an instant app.
 */
package com.zalmelor.customerapp.referral.adaptors

import android.app.Activity
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.instantapps.InstantApps
import com.zalmelor.customerapp.common.constants.Constants
import com.zalmelor.customerapp.common.constants.IntentParseKeys
import com.zalmelor.customerapp.common.customclass.CircleImageView
import com.zalmelor.customerapp.common.util.AppAnalyticsTracker
import com.zalmelor.customerapp.referral.R
import com.zalmelor.customerapp.referral.model.AffiliateDetailsModel
import com.squareup.picasso.Picasso

class AffiliateCreditsAdaptor(private val mActivity: Activity, private val mCreditList: ArrayList<AffiliateDetailsModel.Credit>, val mOnStatusInfoClicked: AffiliateCreditsAdaptor.OnStatusInfoClicked?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set only through showFooter; the adapter does not notify itself, so the caller must notify
     * it for the footer change to be redrawn.
     */
    private var mIsShowFooter: Boolean = false
    private var mOnRetryClickListener: OnRetryClickListener? = null
    private var mIsShowRetry: Boolean = false
    companion object {
        private const val TYPE_ITEM = 1
        private const val TYPE_FOOTER = 3
        private const val REQUEST_CODE = 7
        private const val REFERRER = "Instant_TenantReferral_Need_Help"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_FOOTER) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.referral_footer, parent, false)

            return ViewHolderFooter(v)
        }
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_referral_detail, parent, false)

        return RefereeViewHolder(v)

    }

    /**
     * Footer holders are handled first and return early, so mCreditList is only indexed for
     * positions below its size.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        if (holder is ViewHolderFooter) {
            if (mIsShowRetry) {
                holder.mRetryLayout.visibility = View.VISIBLE
                holder.mLoadingProgressbar.visibility = View.GONE
                // The tap clears its own listener, switches to the spinner and resets
                // mIsShowRetry, so a second tap cannot start another retry and a later rebind
                // keeps showing loading.
                holder.itemView.setOnClickListener {
                    holder.itemView.setOnClickListener(null)
                    holder.mLoadingProgressbar.visibility = View.VISIBLE
                    holder.mRetryLayout.visibility = View.GONE
                    mIsShowRetry = false
                    if (mOnRetryClickListener != null)
                        mOnRetryClickListener!!.onRetryClick()
                }
            } else {
                holder.mLoadingProgressbar.visibility = View.VISIBLE
                holder.mRetryLayout.visibility = View.GONE
                holder.itemView.setOnClickListener(null)
            }
            return
        }
        if (holder is RefereeViewHolder) {
            val credit = mCreditList[i]
            val profileImage = credit.profileImageUrl
            // An empty or null URL skips Picasso and shows the default avatar directly; otherwise
            // the default is only a placeholder while loading.
            if (!TextUtils.isEmpty(credit.profileImageUrl)) {
                Picasso.with(holder.mProfileImage.context)
                        .load(profileImage)
                        .placeholder(ContextCompat.getDrawable(holder.mProfileImage.context, R.drawable.default_user))
                        .into(holder.mProfileImage)
            } else {
                holder.mProfileImage.setImageResource(R.drawable.default_user)
            }
            // Border colour and width are applied on every bind because holders are recycled
            // between rows.
            holder.mProfileImage.setBorderColor(ContextCompat.getColor(holder.mProfileImage.context, R.color.lightGray))
            holder.mProfileImage.setBorderWidth(2)
            holder.mUserName.text = credit.fullName
            holder.mUsedDate.text = credit.referredDate
            holder.mCreditAmmount.text = credit.amount.toString()
            holder.mStatus.text = credit.status
            val serviceRequest=credit.serviceRequest
            // A null serviceRequest makes the id null, which also counts as empty, so only a
            // request with a non-empty id gets the show-help label.
            if(TextUtils.isEmpty(serviceRequest?.id))
                holder.mHelpButton.setText(R.string.item_referral_info_need_help_btn_lbl)
            else
                holder.mHelpButton.setText(R.string.item_referral_info_show_help_btn_lbl)
            holder.mHelpButton.setOnClickListener {
                // Starts as an empty string so that, when there is no service request, the check
                // below chooses the new-request action.
                var ticketId:String?=""
                var labelTypeAction="Label New Ticket"
                credit.serviceRequest?.let {
                    ticketId=it.id
                }
                var intent:Intent
                if(!TextUtils.isEmpty(ticketId)) {
                    intent = Intent("com.zalmelor.customerapp.TICKET_DETAIL")
                    intent.putExtra(Constants.TICKET_ID,ticketId.toString())
                    labelTypeAction="Label Existing Ticket"
                } else
                    intent = Intent("com.zalmelor.customerapp.NEW_TICKET")

                // trackerId must be non-null here, or the !! throws when the button is tapped.
                intent.putExtra(IntentParseKeys.KEY_TRACKER_ID,credit.trackerId!!)
                intent.putExtra(IntentParseKeys.KEY_REQUESTER_ROLE, "affiliate")
                intent.putExtra(IntentParseKeys.KEY_SKIP_LAUNCH_SERVICE_LIST,true)
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents(mActivity, "Refer and Earn", "Need Help Clicked",labelTypeAction)
                // An instant app shows the install prompt carrying the intent and REQUEST_CODE
                // instead of starting the activity.
                if (InstantApps.isInstantApp(mActivity)) {
                    InstantApps.showInstallPrompt(mActivity, intent, REQUEST_CODE, REFERRER)
                }else{
                    // The result comes back to the hosting activity's onActivityResult under
                    // REQUEST_OPEN_TICKET.
                    mActivity.startActivityForResult(intent,REQUEST_OPEN_TICKET)
                    mActivity.overridePendingTransition(R.anim.slide_right_to_mid, R.anim.slide_mid_to_left)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // For example, 5 credits with the footer on give 6 items, and position 5 is the footer.
        return if (mIsShowFooter) mCreditList.size + 1 else mCreditList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only the last position can be the footer, and only while mIsShowFooter is true; every
        // other position is a credit row.
        return if (position == itemCount - 1 && mIsShowFooter) TYPE_FOOTER else TYPE_ITEM
    }

    /**
     * Declared inner so the status-title click can reach the adapter's mOnStatusInfoClicked.
     */
    inner class RefereeViewHolder(referralView: View) : RecyclerView.ViewHolder(referralView) {
        internal var mProfileImage: CircleImageView = referralView.findViewById(R.id.profile_pic)
        internal var mUserName: TextView
        internal var mUsedDate: TextView
        internal var mCreditAmmount: TextView
        internal var mStatus: TextView
        internal var mHelpButton:Button

        init {
            val mTitleProfile = referralView.findViewById<TextView>(R.id.user_name)
            mUserName = mTitleProfile
            mUsedDate = referralView.findViewById(R.id.uses_date)
            mCreditAmmount = referralView.findViewById(R.id.referral_credit)
            mStatus = referralView.findViewById(R.id.payment_status)
            val titleStatus = referralView.findViewById<TextView>(R.id.title_payment_status)
            mHelpButton=referralView.findViewById(R.id.item_referral_info_need_help_btn)
            // Adds an info icon at the end of the status title, and a tap on the title is
            // forwarded to the callback when one was given.
            titleStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(titleStatus.context, R.drawable.ic_info_outline_24dp), null)
            titleStatus.setOnClickListener {
                if (null != mOnStatusInfoClicked) {
                    mOnStatusInfoClicked.onStatusInfoClicked()
                }
            }
        }
    }


    /**
     * Passing true for both flags shows the retry layout, true and false shows the spinner, and a
     * false first flag removes the footer row.
     */
    fun showFooter(mIsShowFooter: Boolean, mIsShowRetry: Boolean) {
        this.mIsShowFooter = mIsShowFooter
        this.mIsShowRetry = mIsShowRetry
    }

    fun setRetryListener(listener: OnRetryClickListener) {
        this.mOnRetryClickListener = listener
    }


    private class ViewHolderFooter constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var  mLoadingProgressbar:  ProgressBar
        internal var  mRetryLayout:LinearLayout

        init {
            mLoadingProgressbar = itemView.findViewById(R.id.loading_progressbar) as ProgressBar
            mRetryLayout=itemView.findViewById(R.id.retry_layout)
        }

    }

    interface OnRetryClickListener {
        fun onRetryClick()
    }

    interface OnStatusInfoClicked {
        fun onStatusInfoClicked()
    }

    private var REQUEST_OPEN_TICKET=1011
}
