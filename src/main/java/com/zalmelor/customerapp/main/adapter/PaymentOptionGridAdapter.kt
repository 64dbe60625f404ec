/*
 * Lists payment modes as radio buttons and keeps the checked choice in each model's checkedStatus
 * rather than in the views, so rebinding restores it. A tap sets exactly one mode's flag, redraws
 * every row and then reports the tapped mode to the optional listener.
 */
package com.zalmelor.customerapp.main.adapter

import android.support.v7.widget.AppCompatRadioButton
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zalmelor.customerapp.main.R
import com.zalmelor.customerapp.main.interfaces.OnPaymentModeSelected
import com.zalmelor.customerapp.main.model.PaymentModel

class PaymentOptionGridAdapter(private val paymentOptions: List<PaymentModel.Data.PaymentMode>, private val onPaymentModeSelected: OnPaymentModeSelected? = null) : RecyclerView.Adapter<PaymentOptionGridAdapter.PaymentOptionViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentOptionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.payment_option_layout, null, false)
        return PaymentOptionViewHolder(view)
    }

    override fun getItemCount(): Int {
        return paymentOptions.size
    }

    override fun onBindViewHolder(holder: PaymentOptionViewHolder, position: Int) {
        val paymentModeOption = paymentOptions[position]
        holder.mRadioButton.text = paymentModeOption.name
        holder.mRadioButton.isChecked = paymentModeOption.checkedStatus
        // adapterPosition is read at click time, while paymentModeOption is the one captured at
        // bind. If the holder has no current position the value is -1, and every mode ends up
        // unchecked.
        holder.mRadioButton.setOnClickListener {
            uncheckOthersExceptOnPosition(holder.adapterPosition)
            onPaymentModeSelected?.onPaymentModeSelected(paymentModeOption)
        }
    }

    /**
     * Example: a tap on position 2 of 4 sets the flags to false, false, true, false.
     * notifyDataSetChanged then rebinds all rows so each radio button matches its flag.
     */
    private fun uncheckOthersExceptOnPosition(adapterPosition: Int) {
        for ((pos, mPaymentOption) in paymentOptions.withIndex()) {
            mPaymentOption.checkedStatus = adapterPosition == pos
        }
        notifyDataSetChanged()
    }

    inner class PaymentOptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mRadioButton: AppCompatRadioButton = view.findViewById<AppCompatRadioButton>(R.id.radio_button_pay_opt)!!
    }

}
