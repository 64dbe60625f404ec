/*
 * Shows the details of one payment, either an invoice or a booking depending on which parcel extra
 * the launching intent carries, and leads the user from confirmation to the payment gateway.
 * onCreate posts a confirmation request through addPaymentRequest. The repository's LiveData then
 * feed the invoice id, payment modes, breakdown and, for invoices only, a redeemable credit offer
 * into the views. Redeeming or removing credit and picking a payment mode each send another
 * request, and its response replaces invoiceId, the amount and the extra charges. The pay button
 * stays disabled until a gateway amount arrives for a selected mode; it then opens the payment
 * screen, and onActivityResult turns the returned code into a toast and, for some codes, the
 * transaction result screen.
 */
package com.zalmelor.customerapp.main.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.zalmelor.customerapp.common.activities.ReadPdfActivity
import com.zalmelor.customerapp.common.util.NestLog
import com.zalmelor.customerapp.controller.AppController
import com.zalmelor.customerapp.main.R
import com.zalmelor.customerapp.main.adapter.MoveOutAdapter
import com.zalmelor.customerapp.main.adapter.PaymentBreakDownAdaptor
import com.zalmelor.customerapp.main.adapter.PaymentOptionGridAdapter
import com.zalmelor.customerapp.main.constants.RequestURL
import com.zalmelor.customerapp.main.controller.SessionManager.INSTANCE as SessionManager
import com.zalmelor.customerapp.main.factories.PaymentDetailsViewModelFactory
import com.zalmelor.customerapp.main.fragment.PaymentsUserDetailFragment
import com.zalmelor.customerapp.main.interfaces.OnPaymentModeSelected
import com.zalmelor.customerapp.main.model.ApiResult
import com.zalmelor.customerapp.main.model.CreditResponseModel
import com.zalmelor.customerapp.main.model.GatewayData
import com.zalmelor.customerapp.main.model.ParcelItem
import com.zalmelor.customerapp.main.model.PaymentModel
import com.zalmelor.customerapp.main.model.PaymentRecord
import com.zalmelor.customerapp.main.util.PaymentRepositoryFactory
import com.zalmelor.customerapp.main.util.Utilities
import com.zalmelor.customerapp.main.viewmodels.PaymentDetailsViewModel
import com.zalmelor.customerapp.main.viewmodels.PaymentRepository
import com.zalmelor.customerapp.payment.model.PaymentResponse
import com.zalmelor.customerapp.payment.util.PaymentNavigator
import com.zalmelor.customerapp.payment.model.PaymentGatewayInfo
import com.zalmelor.customerapp.payment.model.PaymentResult
import com.zalmelor.customerapp.zalmelor_payment.customer.PaymentSession

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.activity_payment_details.*

import org.json.JSONObject

class PaymentDetailsActivity : BaseAuthCheckerActivity(), OnPaymentModeSelected {


    /**
     * A non-null invoice extra selects the invoice flow in onCreate; otherwise the booking extra
     * is required. Both are forwarded unchanged to the result screen.
     */
    private var invoicePaymentModel: ParcelItem? = null
    private var bookingPaymentModel: PaymentRecord? = null
    private lateinit var paymentModeAdapter: PaymentOptionGridAdapter
    /**
     * Shared by reference with paymentModeAdapter, so updatePaymentMode clears and refills it in
     * place before notifying the adapter.
     */
    private lateinit var mPaymentModesList: ArrayList<PaymentModel.Data.PaymentMode>
    /**
     * Same in-place contract with paymentBreakDownAdaptor; showOtherChargesView replaces its
     * contents only when new items arrive.
     */
    private val breakDownList = mutableListOf<GatewayData.GatewayPaymentData.OtherCharges.ChargeItem>()
    private lateinit var paymentBreakDownAdaptor: PaymentBreakDownAdaptor
    /**
     * First set by the details response, then overwritten by each successful credit and
     * gateway-amount response, so the next gateway request and the order id use the latest value.
     */
    private lateinit var invoiceId: String
    private var feedBackUrl: String = ""
    /**
     * Two fixed decimals and no grouping: 1234.5 becomes "1234.50" and 99.0 becomes "99.00".
     */
    private val currencyFormat = DecimalFormat("##.00")
    /**
     * gatewayName and pgData are assigned only by a successful gateway-amount response, the same
     * moment the pay button is enabled, so startPaymentGateway reads them after they are set.
     */
    private lateinit var gatewayName: String
    private lateinit var paymentViewModel: PaymentDetailsViewModel
    private lateinit var pgData: GatewayData.GatewayPaymentData
    /**
     * Put into the user-details fragment arguments and passed to the payment screen.
     */
    private lateinit var customerInfo: PaymentSession
    /**
     * Set in showCreditLayout before the checkbox listener that reads it is attached.
     */
    private lateinit var creditAmount: String

    companion object {
        private val TAG = PaymentDetailsActivity::class.java.simpleName
    }

    override fun getScreenName(): String {
        return TAG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_payment_details)
        setActionBar()
        removeSearchMenu()

        intent.setExtrasClassLoader(ParcelItem::class.java.classLoader)
        intent.setExtrasClassLoader(PaymentRecord::class.java.classLoader)

        invoicePaymentModel = intent.getParcelableExtra("invoice_payment_extra")
        bookingPaymentModel = intent.getParcelableExtra("booking_payment_extra")

        val paymentRepository = PaymentRepositoryFactory.createRepository(this@PaymentDetailsActivity)
        val paymentViewModelFactory = PaymentDetailsViewModelFactory(paymentRepository)
        // ViewModelProviders keeps the view model across configuration changes, so the repository
        // and its LiveData outlive a recreated activity.
        paymentViewModel = ViewModelProviders.of(this@PaymentDetailsActivity, paymentViewModelFactory)[PaymentDetailsViewModel::class.java]

        // Every addPaymentRequest call posts to stateData, which this observer turns into showing
        // the progress dialog.
        paymentViewModel.repository.stateData.observe(this, PaymentDetailsProgressObserver(this@PaymentDetailsActivity))

        val gridLayoutManager = GridLayoutManager(this, 2)
        rv_payment_mode.layoutManager = gridLayoutManager

        val linearLayoutManager = LinearLayoutManager(this)
        rv_payment_breakdown.layoutManager = linearLayoutManager

        paymentBreakDownAdaptor = PaymentBreakDownAdaptor(breakDownList)
        rv_payment_breakdown.adapter = paymentBreakDownAdaptor

        mPaymentModesList = ArrayList()
        paymentModeAdapter = PaymentOptionGridAdapter(mPaymentModesList, this@PaymentDetailsActivity)

        rv_payment_mode.adapter = paymentModeAdapter

        // Only the invoice flow calls showCreditLayout, so in the booking flow the credit
        // container stays hidden.
        if (invoicePaymentModel != null) {

            // Must run before showInvoicePayUserDetailsFragment, which puts customerInfo into the
            // fragment arguments.
            initCustomerDetails()

            setActionBarTitle(getString(R.string.invoice_payment))
            showInvoicePayUserDetailsFragment()

            val repository = paymentViewModel.repository
            val requestParams = PaymentRepository.buildConfirmParams(invoicePaymentModel!!)
            addPaymentRequest(repository, RequestURL.RENT_PAYMENT_MOBILE_CONFIRMATION, requestParams,
                    PaymentRepository.InvoiceConfirmSuccessListener(repository),
                    PaymentRepository.InvoiceConfirmErrorListener(repository, repository.activity))

            // The redeem result arrives on methodsData, while removal results arrive on
            // walletData. Both are observed once here, so each result is handled once.
            repository.methodsData.observe(this, Observer {
                showCreditAppliedOrNotMsg(it)
            })
            repository.walletData.observe(this, Observer {
                removedCreditsMsg(it)
            })

            repository.detailsData.observe(this, Observer {

                it?.run {

                    // data.run rebinds this to the response data, so this@PaymentDetailsActivity
                    // is needed to reach the activity's own invoiceId field.
                    data.run {

                        // saving invoiceId and feedBackUrl for future uses if needed
                        this@PaymentDetailsActivity.invoiceId = this.invoiceId
                        feedBackUrl = this@run.feedbackUrl

                        // updating payment mode option to select one for payment
                        updatePaymentMode(this@run.paymentModes)

                        // updating payment details
                        updatePaymentDetails(this@run.paymentDetails)

                        // show/hide credit layout and if it's visible set message on base of amount
                        showCreditLayout(this@run.credits)

                        // updating invoice id and invoice payment details
                        setPaymentAmountAndInvoiceIdView(this@PaymentDetailsActivity.invoiceId, this@run.amount)

                    }
                }

            })

        } else {

            setActionBarTitle(getString(R.string.payments_action_bar_title))

            // The booking record carries its own PaymentSession, so the session-based builder is
            // not used here.
            customerInfo = bookingPaymentModel!!.paymentMethod
            showBookingPayUserDetailsFragment(bookingPaymentModel!!)

            val repository = paymentViewModel.repository
            val bookingModel = bookingPaymentModel!!
            // Starts from the auth JSON and adds user info before the booking fields below are
            // put.
            val verifyData = Utilities.getAuthJson()
            val requestParams = PaymentRepository.addUserInfo(verifyData, bookingModel)
            requestParams.put("profile_id", SessionManager.getProfileIdFromPref())
            requestParams.put("bed_id", bookingModel.status)
            requestParams.put("house_id", bookingModel.code)
            requestParams.put("bed_type", bookingModel.reference)
            requestParams.put("tenant_type", bookingModel.category)
            requestParams.put("move_in_date", bookingModel.statusText)
            requestParams.put("referrer_id", bookingModel.receiptNumber)
            requestParams.put("coupon_id", bookingModel.receiptUrl)
            requestParams.put("is_paying_security_deposit", bookingModel.isRefundable)
            requestParams.put("is_paying_rent", bookingModel.isRecurring)
            // Paid records send the actual move-in and move-out details from dueDate; other
            // records send only actual_move_in_date, taken from note.
            if (bookingModel.isPaid) {
                requestParams.put("booking_type", "INTERNAL_TRANSFER")
                requestParams.put("actual_move_in_date", bookingModel.dueDate.moveInDate)
                requestParams.put("actual_move_in_time", bookingModel.dueDate.moveInTime)
                requestParams.put("move_in_am_id", bookingModel.dueDate.moveInManagerId)
                requestParams.put("actual_move_out_date", bookingModel.dueDate.moveOutDate)
                requestParams.put("actual_move_out_time", bookingModel.dueDate.moveOutTime)
                requestParams.put("move_out_am_id", bookingModel.dueDate.moveOutManagerId)
            } else {
                requestParams.put("actual_move_in_date", bookingModel.note)
            }
            // JSONObject.put replaces an existing key, so when the record is paid and
            // hasBookingType() is also true, bookingType overwrites the "INTERNAL_TRANSFER" set
            // above.
            if (bookingModel.hasBookingType()) {
                requestParams.put("booking_type", bookingModel.bookingType)
            } else {
                requestParams.put("zalmelor_house_id", bookingModel.location.houseId)
            }
            requestParams.put("offer_type", bookingModel.label)
            // Only the parameter names are logged, the values include the auth data
            NestLog.d(PaymentRepository.TAG, "params " + requestParams.names())
            addPaymentRequest(repository, RequestURL.PAYMENT_BOOKING_CONFIRMATION, requestParams,
                    PaymentRepository.BookingConfirmSuccessListener(repository),
                    PaymentRepository.BookingConfirmErrorListener(repository, repository.activity))

            repository.detailsData.observe(this, Observer {

                it?.run {

                    data.run {

                        // saving invoiceId and feedBackUrl for future uses
                        this@PaymentDetailsActivity.invoiceId = this.invoiceId
                        feedBackUrl = this@run.feedbackUrl

                        // updating payment mode options to select one for payment
                        updatePaymentMode(this@run.paymentModes)

                        // updating payment details
                        updatePaymentDetails(this@run.paymentDetails)

                        // updating invoice id and invoice payment details
                        setPaymentAmountAndInvoiceIdView(this@PaymentDetailsActivity.invoiceId, this@run.amount)

                    }
                }

            })

        }

        //Hide all below ui by default and display it on the basis of api response
        ll_payment_detail.visibility = View.GONE
        // LiveData delivers to observers only once the activity is started, so these defaults are
        // in place before any response makes the views visible.
        ll_credit_container.visibility = View.GONE
        rl_invoice_id_amount.visibility = View.GONE

        //Disable payNow button by default. After selecting payment option it will be enable
        btn_continue_pay.isEnabled = false

    }

    // Posts the loading state and queues the request with the payment request settings
    private fun addPaymentRequest(repository: PaymentRepository, url: String, params: JSONObject,
                                  listener: Response.Listener<JSONObject>, errorListener: Response.ErrorListener) {
        // PaymentDetailsProgressObserver reads ApiResult.success() as the signal to show the
        // progress dialog, not as a request outcome.
        repository.stateData.postValue(ApiResult.success())
        // Volley sends a JsonObjectRequest with a non-null body as POST.
        val request = JsonObjectRequest(url, params, listener, errorListener)
        request.setShouldCache(false)
        // The tag lets the queue cancel these requests together.
        request.setTag(PaymentRepository.TAG)
        // 10 s timeout with one retry; with multiplier 1.0 the retry's timeout grows to 10000 +
        // 10000 × 1.0 = 20000 ms.
        request.setRetryPolicy(DefaultRetryPolicy(10000, 1, 1.0f))
        AppController.getInstance().addToRequestQueue(request)
    }


    //Apply credit button callback
    private fun setActionToApplyCreditBtn() {

        // setOnCheckedChangeListener replaces any earlier listener, so calling showCreditLayout
        // again does not stack handlers.
        cb_credit_applied.setOnCheckedChangeListener { _, isChecked ->

            if (isChecked) {
                // Only a successful gateway-amount response enables the button again, so the user
                // must pick a mode after any credit change.
                btn_continue_pay.isEnabled = false
                val repository = paymentViewModel.repository
                // Redeems the full creditAmount offered by the details response.
                val requestParams = PaymentRepository.buildCreditParams(invoicePaymentModel!!, creditAmount)
                addPaymentRequest(repository, RequestURL.REDEEM_AMOUNT_URL, requestParams,
                        PaymentRepository.RedeemCreditSuccessListener(repository),
                        PaymentRepository.RedeemCreditErrorListener(repository, repository.activity))
            } else {
                btn_continue_pay.isEnabled = false
                val repository = paymentViewModel.repository
                // Removal sends only the invoice params, with no amount.
                val requestParams = PaymentRepository.buildInvoiceParams(invoicePaymentModel!!)
                addPaymentRequest(repository, RequestURL.REMOVE_REDEEM_AMOUNT_URL, requestParams,
                        PaymentRepository.RemoveCreditSuccessListener(repository),
                        PaymentRepository.RemoveCreditErrorListener(repository, repository.activity))
            }

            // Runs for both directions, so the checkbox is locked for 2000 ms after every toggle.
            delayNextClick(2000)
        }
    }

    // Disables the credit checkbox for the given time to avoid repeated apply/remove clicks
    private fun delayNextClick(time: Long) {
        // The Handler on the main looper re-enables the checkbox on the UI thread after time
        // milliseconds; user toggles are blocked meanwhile.
        cb_credit_applied.isEnabled = false
        Handler(mainLooper).postDelayed({
            cb_credit_applied.isEnabled = true
        }, time)
    }


    /**
     * Handles walletData results: on success it swaps in the new invoice id, amount, extra charges
     * and payment modes; on failure it only shows a toast.
     */
    private fun removedCreditsMsg(creditResponseModel: CreditResponseModel?) {

        if (creditResponseModel != null && creditResponseModel.success) {

            var creditRemovedInfo = creditResponseModel.info

            // When Utilities.isNotNull rejects the server info, a local message with the removed
            // credit amount is used instead.
            if (!Utilities.isNotNull(creditRemovedInfo)) {
                creditRemovedInfo =
                        String.format(getString(R.string.payments_mode_credit_removed_success), creditResponseModel.data.creditAmount.toString())
            }

            // Stored before the views refresh so the next gateway request is made for the invoice
            // id returned here.
            invoiceId = creditResponseModel.data.invoiceId

            Utilities.showToast(this@PaymentDetailsActivity, creditRemovedInfo)
            showOtherChargesView(creditResponseModel.data.otherCharges)
            setPaymentAmountAndInvoiceIdView(invoiceId = creditResponseModel.data.invoiceId, amount = creditResponseModel.data.amount)
            updatePaymentMode(creditResponseModel.data.paymentModes)

        } else {
            var errorMsg = creditResponseModel?.info

            // A null info falls back to the generic error string.
            if (errorMsg == null) errorMsg = getString(R.string.something_went_wrong)

            Utilities.showToast(this, errorMsg)

        }
    }


    /**
     * Handles methodsData results for redeeming; the success path mirrors removedCreditsMsg but
     * uses the applied-credit message.
     */
    private fun showCreditAppliedOrNotMsg(response: CreditResponseModel?) {

        if (response != null && response.success) {

            var creditAppliedInfo = response.info

            if (!Utilities.isNotNull(creditAppliedInfo)) {
                creditAppliedInfo =
                        String.format(getString(R.string.payments_mode_credit_applied_success), response.data.creditAmount.toString())
            }

            invoiceId = response.data.invoiceId

            Utilities.showToast(this@PaymentDetailsActivity, creditAppliedInfo)
            showOtherChargesView(response.data.otherCharges)
            setPaymentAmountAndInvoiceIdView(invoiceId = response.data.invoiceId, amount = response.data.amount)
            updatePaymentMode(response.data.paymentModes)

        } else {
            var errorMsg = response?.info

            if (errorMsg == null) errorMsg = getString(R.string.something_went_wrong)

            //If getString() match with errorMsg so there is no need to append any msg else append some msg
            if (resources.getString(R.string.something_went_wrong) != errorMsg) errorMsg =
                    errorMsg + "." + " " + "Check credit amount in Dashboard"

            // Example: info "Limit exceeded" is shown as "Limit exceeded. Check credit amount in
            // Dashboard", while a null info shows only the generic string.
            Utilities.showToast(this, errorMsg)
        }
    }

    /**
     * Called only from the invoice details observer; creditAmount is set first so the checked
     * branch of the listener can read it.
     */
    private fun showCreditLayout(creditMsg: PaymentModel.Data.Credits) {

        if (creditMsg.applicable) {
            creditAmount = creditMsg.maxApplicable

            ll_credit_container.visibility = View.VISIBLE

            // The checkbox label shows maxApplicable exactly as the response gives it, without
            // currencyFormat.
            cb_credit_applied.text = getString(R.string.redeem_credit_worth_rs_s, creditMsg.maxApplicable)
            setActionToApplyCreditBtn()

        } else ll_credit_container.visibility = View.GONE
    }

    /**
     * Every new mode list also disables the pay button, so payment needs a fresh mode selection
     * and gateway amount.
     */
    private fun updatePaymentMode(modes: List<PaymentModel.Data.PaymentMode>) {
        mPaymentModesList.clear()
        mPaymentModesList.addAll(modes)
        paymentModeAdapter.notifyDataSetChanged()
        btn_continue_pay.isEnabled = false
    }

    /**
     * A new MoveOutAdapter is built on each call rather than updating the previous one, then the
     * details section is shown.
     */
    private fun updatePaymentDetails(paymentDetails: List<PaymentModel.Data.PaymentDetail>) {

        val mAdapter = MoveOutAdapter(paymentDetails, this@PaymentDetailsActivity)
        lv_payment_details.setAdapter(mAdapter)
        ll_payment_detail.visibility = View.VISIBLE

    }

    /**
     * customerInfo must already be built by initCustomerDetails when this runs.
     */
    private fun showInvoicePayUserDetailsFragment() {
        val bundle = Bundle()
        bundle.putBoolean("is_booking_payment", false) // false = Not Booking, but Invoice payment
        bundle.putParcelable("customer", customerInfo)
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_user_details, PaymentsUserDetailFragment.newInstance(bundle))
                .commit()

    }

    /**
     * Unlike the invoice variant, also passes the booking record under booking_payment_extra.
     */
    private fun showBookingPayUserDetailsFragment(data: PaymentRecord) {
        val bundle = Bundle()
        bundle.putBoolean("is_booking_payment", true) // true = Booking payment
        bundle.putParcelable("booking_payment_extra", data)
        bundle.putParcelable("customer", customerInfo)
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_user_details, PaymentsUserDetailFragment.newInstance(bundle))
                .commit()
    }

    /**
     * OnPaymentModeSelected callback; the pay button stays disabled until this mode's gateway
     * amount arrives.
     */
    override fun onPaymentModeSelected(paymentMode: PaymentModel.Data.PaymentMode) {
        btn_continue_pay.isEnabled = false
        // The amount of the mode chosen before is cleared, so the new observer waits for this one's.
        paymentViewModel.repository.gatewayAmountData.value = null
        // A new observer is added on every selection; it ignores null values and unsuccessful
        // responses, which leaves the button disabled.
        PaymentDetailsViewModel.fetchGatewayAmount(paymentViewModel, invoiceId, paymentMode.value!!).observe(this, Observer {

            if (it != null && it.success) {

                // pgData, gatewayName and invoiceId are set before the button is enabled, which
                // startPaymentGateway and buildPaymentGatewayModel depend on.
                pgData = it.data
                gatewayName = pgData.gatewayName
                invoiceId = pgData.invoiceId

                //Enabling payNow button when user select payment mode
                btn_continue_pay.isEnabled = true

                setPaymentAmountAndInvoiceIdView(invoiceId, pgData.amount)
                showOtherChargesView(pgData.otherCharges)

            }
        })

    }

    /**
     * A null argument hides the whole charges block. Otherwise the block is visible only if there
     * are breakdown items or a message containing its link text; the title alone does not show it.
     */
    private fun showOtherChargesView(otherCharges: GatewayData.GatewayPaymentData.OtherCharges?) {

        if (otherCharges == null) {
            ll_pg_charges.visibility = View.GONE
            return
        }

        var displayBillNote = false

        // The list is replaced only when items are present; with none, the old contents stay but
        // the list is hidden.
        if (otherCharges.items != null && otherCharges.items.isNotEmpty()) {
            breakDownList.clear()
            breakDownList.addAll(otherCharges.items)
            paymentBreakDownAdaptor.notifyDataSetChanged()
            rv_payment_breakdown.visibility = View.VISIBLE

            displayBillNote = true
        } else rv_payment_breakdown.visibility = View.GONE

        val itemMsg = otherCharges.itemMsg

        if (itemMsg != null && !TextUtils.isEmpty(itemMsg.text)) {

            val linkText = itemMsg.linkTxt
            val linkedUrl = itemMsg.url

            // lastIndexOf links the last occurrence of linkTxt; if it does not occur,
            // payment_msg_info keeps its previous text and does not count toward showing the
            // block.
            if (itemMsg.text.lastIndexOf(linkText) >= 0) {
                displayBillNote = true

                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Opens the message's url in ReadPdfActivity, titled with the FAQ string.
                        val webIntent = Intent(this@PaymentDetailsActivity, ReadPdfActivity::class.java)
                        webIntent.putExtra("doc_url", linkedUrl)
                        webIntent.putExtra("doc_title", getString(R.string.faq))
                        webIntent.putExtra("show_link_in_web_view", true)

                        startActivity(webIntent)
                    }
                }

                // Example: text "See FAQ for FAQ details" with linkTxt "FAQ" gives start 12 and
                // end 15, so only the second FAQ is styled and clickable.
                val startIndexOfLink = itemMsg.text.lastIndexOf(linkText)
                val endIndexOfLink = itemMsg.text.lastIndexOf(linkText) + linkText.length
                val spannableString = SpannableString(itemMsg.text)

                spannableString.setSpan(clickableSpan, startIndexOfLink, endIndexOfLink, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@PaymentDetailsActivity, R.color.link_blue)), startIndexOfLink, endIndexOfLink, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(StyleSpan(Typeface.BOLD), startIndexOfLink, endIndexOfLink, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                payment_msg_info.text = spannableString
                // Without LinkMovementMethod the TextView would not pass taps to the
                // ClickableSpan.
                payment_msg_info.movementMethod = LinkMovementMethod.getInstance()
            }

        }


        if (TextUtils.isEmpty(otherCharges.title)) {
            payment_break_down_tv.visibility = View.GONE
        } else {
            payment_break_down_tv.text = otherCharges.title
            payment_break_down_tv.visibility = View.VISIBLE
        }

        ll_pg_charges.visibility = if (displayBillNote) View.VISIBLE else View.GONE

    }


    /**
     * Writes the same formatted amount into both the amount text and the pay button label, so
     * 1500.0 shows as "1500.00" in each.
     */
    private fun setPaymentAmountAndInvoiceIdView(invoiceId: String, amount: Double) {
        rl_invoice_id_amount.visibility = View.VISIBLE

        tv_invoice_id.text = invoiceId
        tv_payment_amount.text = getString(R.string.amount_with_rs_symbol, currencyFormat.format(amount))
        btn_continue_pay.text = getString(R.string.btn_pay_now, currencyFormat.format(amount))
    }

    /**
     * Only a click from btn_continue_pay starts payment; other view ids are ignored.
     */
    fun startPaymentGateway(view: View) {

        if (view.id == R.id.btn_continue_pay) {

            val paymentCredentials: PaymentResult?

            if (gatewayName.equals("CashPay", true) || gatewayName.equals("ObroNex", true)) {
                // For the two gateway names matched case-insensitively above, email, phone and
                // auth code from the session are sent with an empty last field; every other
                // gateway gets null credentials.
                paymentCredentials = PaymentResult(
                        SessionManager.getEmailFromPref(),
                        SessionManager.getPhoneFromPref(),
                        SessionManager.getAuthCodeFromPref(),
                        ""
                )
            } else
                paymentCredentials = null

            // Starting the payment gateway
            val paymentModel = buildPaymentGatewayModel()
            PaymentNavigator.openPaymentScreen(this@PaymentDetailsActivity, paymentModel, customerInfo, paymentCredentials)
        }
    }

    /**
     * Copies the amount and gateway attributes from pgData; transactionId holds gatewayName and
     * orderId holds the current invoiceId.
     */
    private fun buildPaymentGatewayModel(): PaymentGatewayInfo {

        val nestPaymentModel = PaymentGatewayInfo()

        nestPaymentModel.amount = pgData.amount
        nestPaymentModel.transactionId = gatewayName
        nestPaymentModel.orderId = invoiceId
        nestPaymentModel.gatewayAttributes = pgData.gatewayAttributes

        return nestPaymentModel
    }

    /**
     * Used only by the invoice flow; the values come from SessionManager preferences, with the
     * house id converted to a string and the return url fixed to "INVOICE_PAYMENT".
     */
    private fun initCustomerDetails() {
        val builder = PaymentSession.Builder()
        builder.setZalmelorPay(SessionManager.getEmailFromPref())
                .setUpiPay(SessionManager.getFirstName())
                .setRazorPay(SessionManager.getLastName())
                .setCashPay(SessionManager.getPhoneFromPref())
                .setObronex(SessionManager.getHouseIdFromPref().toString())
                .setReturnUrl("INVOICE_PAYMENT")

        customerInfo = builder.build()
    }

    /**
     * Only feedBackUrl is saved; onCreate rebuilds the rest of the screen by sending a new
     * confirmation request.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("nps_feedback_url", feedBackUrl)
        super.onSaveInstanceState(outState)
    }

    /**
     * Restores feedBackUrl so it reaches the result screen even before a new details response
     * replaces it.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            feedBackUrl = savedInstanceState.getString("nps_feedback_url")
        }
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * Only request code 11920 with non-null data is handled; any other request code, or missing
     * data, gives the generic error toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 11920 && data != null) {

            val paymentResponse: PaymentResponse? = data.getParcelableExtra("parcel_zalmelor_pay_response")

            // The response message is used when Utilities.isNotNull accepts it; otherwise each
            // result code has its own fallback string.
            var message: String? = paymentResponse?.message
            // Codes 11922, 11924, 11928 and 11932 also open the result screen; 11926, 11930 and
            // unknown codes only show a toast, and unknown codes reuse the 11930 fallback.
            when (resultCode) {
                11922 -> {
                    launchTransactionResultAct(paymentResponse!!)
                    Utilities.showToast(this, if (!Utilities.isNotNull(message)) getString(R.string.paid_successfully) else message)
                }
                11924 -> {
                    launchTransactionResultAct(paymentResponse!!)
                    Utilities.showToast(this, if (!Utilities.isNotNull(message)) getString(R.string.msg_payment_failed) else message)
                }
                11926 -> {
                    Utilities.showToast(this, if (!Utilities.isNotNull(message)) getString(R.string.msg_payment_cancelled) else message)
                }
                11928 -> {
                    launchTransactionResultAct(paymentResponse!!)
                    Utilities.showToast(this, if (!Utilities.isNotNull(message)) getString(R.string.msg_payment_error) else message)
                }
                11930 -> {
                    Utilities.showToast(this, if (!Utilities.isNotNull(message)) getString(R.string.msg_payment_unprocessed) else message)
                }
                11932 -> {
                    launchTransactionResultAct(paymentResponse!!)
                    Utilities.showToast(this, if (!Utilities.isNotNull(message)) getString(R.string.msg_payment_not_verified) else message)
                }
                else -> {
                    Utilities.showToast(this, if (!Utilities.isNotNull(message)) getString(R.string.msg_payment_unprocessed) else message)
                }
            }

        } else Utilities.showToast(this, getString(R.string.something_went_wrong))
    }

    // Opens the transaction result screen with the payment response and the payment models
    private fun launchTransactionResultAct(paymentResponse: PaymentResponse) {
        NestLog.d(TAG, "launchTransactionResultAct($paymentResponse)")

        // Both payment models are forwarded, so the result screen gets the one this screen was
        // opened with and null for the other.
        val webIntent = Intent(this, PaymentTransactionResultActivity::class.java)

        webIntent.putExtra("payment_response_model", paymentResponse)
        webIntent.putExtra("invoice_payment_model", invoicePaymentModel)
        webIntent.putExtra("booking_payment_model", bookingPaymentModel)
        webIntent.putExtra("nps_feedback_url", feedBackUrl)
        // Forwards the launching intent's token_payment flag, defaulting to false when absent.
        webIntent.putExtra("token_payment", intent.getBooleanExtra("token_payment", false))
        startActivity(webIntent)
    }

}
