/*
 * Shows a bottom sheet about a pending assure charge: the close icon dismisses the dialog, and the
 * pay button opens UserInvoicesActivity. Callers build the sheet through newInstance, which
 * attaches the given bundle as the fragment's arguments.
 */
package com.zalmelor.customerapp.main.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalmelor.customerapp.main.R
import com.zalmelor.customerapp.main.activity.UserInvoicesActivity

class AssurePaymentSheetFragment : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(bundle: Bundle): AssurePaymentSheetFragment {
            val fragment = AssurePaymentSheetFragment()
            fragment.arguments = bundle
            return fragment
        }

        val TAG: String = AssurePaymentSheetFragment::class.java.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated without attaching it, because the dialog fragment adds the
        // returned view itself.
        val view = inflater.inflate(R.layout.fragment_assure_payment_sheet, container, false)
        val cancelImg = view.findViewById<ImageView>(R.id.cancel_icon)
        val pendingAssurePayment = view.findViewById<TextView>(R.id.pending_assure_charge_value)
        val payBtn = view.findViewById<Button>(R.id.pay_now_btn)
        // `dialog` is null until the dialog exists, so the safe call does nothing in that case.
        cancelImg.setOnClickListener { dialog?.dismiss() }
        payBtn.setOnClickListener {
            startActivity(Intent(context, UserInvoicesActivity::class.java))
        }
        return view
    }
}
