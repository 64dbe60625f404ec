// What the Kotlin Android Extensions plugin generates for layout activity_payment_details:
// each view PaymentDetailsActivity reads, found by its id.
package kotlinx.android.synthetic.main.activity_payment_details

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ExpandableListView
import android.widget.TextView
import com.zalmelor.customerapp.main.R

/**
 * Each property runs findViewById on every read and caches nothing, so a loop that reads one
 * repeats the search.
 */
val Activity.rv_payment_mode: RecyclerView get() = findViewById(R.id.rv_payment_mode)

val Activity.rv_payment_breakdown: RecyclerView get() = findViewById(R.id.rv_payment_breakdown)

/**
 * Unlike the two RecyclerViews above, this is the framework's grouped list, with group and child
 * rows.
 */
val Activity.lv_payment_details: ExpandableListView get() = findViewById(R.id.lv_payment_details)

/**
 * These containers are typed as plain View, so a caller gets only View's own methods, such as
 * visibility, without a cast.
 */
val Activity.ll_payment_detail: View get() = findViewById(R.id.ll_payment_detail)

val Activity.ll_credit_container: View get() = findViewById(R.id.ll_credit_container)

val Activity.ll_pg_charges: View get() = findViewById(R.id.ll_pg_charges)

val Activity.rl_invoice_id_amount: View get() = findViewById(R.id.rl_invoice_id_amount)

val Activity.btn_continue_pay: Button get() = findViewById(R.id.btn_continue_pay)

val Activity.cb_credit_applied: CheckBox get() = findViewById(R.id.cb_credit_applied)

/**
 * The lookup starts at the activity's window, so these views resolve only once
 * activity_payment_details has been set as the content.
 */
val Activity.tv_invoice_id: TextView get() = findViewById(R.id.tv_invoice_id)

val Activity.tv_payment_amount: TextView get() = findViewById(R.id.tv_payment_amount)

val Activity.payment_msg_info: TextView get() = findViewById(R.id.payment_msg_info)

val Activity.payment_break_down_tv: TextView get() = findViewById(R.id.payment_break_down_tv)
