/*
 * Turns the entries of a Gson JsonObject into label/value rows. The constructor copies each
 * entry's key as the label and its string value as the info, in the object's entry order. Later
 * changes to the JsonObject therefore do not reach the list. An orientation of 1 selects the
 * key-value row layout, and any other value selects the move-out status info layout. Both layouts
 * must provide label_tv and value_tv.
 */
package com.zalmelor.customerapp.main.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonObject
import com.zalmelor.customerapp.main.R

class LabelInfoListAdaptor(autoSettleLoggable: JsonObject, val orientation: Int = 0) : RecyclerView.Adapter<LabelInfoListAdaptor.ViewHolder>() {

    private var labelInfoList: ArrayList<LabelInfo?> = ArrayList()

    init {
        val autoSettleLoggableItems = autoSettleLoggable.entrySet()
        for (item in autoSettleLoggableItems) {
            // Each value must convert with asString, as JSON strings and numbers do; a nested
            // object or array makes this throw during construction.
            labelInfoList.add(LabelInfo(item.key, autoSettleLoggable.get(item.key).asString))
        }
    }

    override fun getItemCount(): Int {
        return labelInfoList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView: View
        // orientation 1 uses the key-value pair row layout
        if (orientation == 1){
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_key_value_pair, parent, false)
            return ViewHolder(itemView)
        }
        // Any orientation other than 1, including the default 0, falls through to this layout.
        itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_moveout_status_info, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Every element is created non-null in init, so these !! calls hold for the list as built.
        viewHolder.infoTv.text = labelInfoList[position]!!.info
        viewHolder.labelTv.text = labelInfoList[position]!!.label
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val labelTv: TextView = itemView.findViewById(R.id.label_tv) as TextView
        val infoTv: TextView = itemView.findViewById(R.id.value_tv) as TextView

    }

    inner class LabelInfo(val label: String?, val info: String?)

}
