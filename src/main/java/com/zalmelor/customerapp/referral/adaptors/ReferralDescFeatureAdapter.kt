/*
 * Shows each string of a nullable list as one text row; a null list counts as zero rows, so
 * binding is never asked to read from it.
 */
package com.zalmelor.customerapp.referral.adaptors

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalmelor.customerapp.referral.R

class ReferralDescFeatureAdapter(private var mDescList: ArrayList<String>?) : RecyclerView.Adapter<ReferralDescFeatureAdapter.ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_refer_n_earn_desc_tv, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.mReferralDescTitle.text = mDescList?.get(position)
    }

    override fun getItemCount(): Int {
        // A null list yields 0, so onBindViewHolder is never called and its safe-call never has to
        // return null.
        return mDescList?.size ?: 0
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val mReferralDescTitle: TextView = itemView.findViewById(R.id.text1)
    }
}
