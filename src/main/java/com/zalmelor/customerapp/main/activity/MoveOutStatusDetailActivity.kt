/*
 * Shows the timeline of one auto-settle log entry, which arrives as JSON in the launching intent,
 * in a RecyclerView through MoveOutStatusDetailsAdapter. A retry click first opens a dialog with
 * the stored bank details. OK posts a retry for the entry and then re-fetches the logs. Edit opens
 * BankInformationActivity for a result, and a successful edit triggers a re-fetch that reopens the
 * dialog. Each re-fetch finds the entry again by autoSettleLoggableId, replaces detailObj and
 * mBankDetails, and marks the result RESULT_OK for the caller. All requests carry TAG, so
 * onDestroy can cancel whatever is still pending.
 */
package com.zalmelor.customerapp.main.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.Gson
import com.zalmelor.customerapp.common.constants.Constants
import com.zalmelor.customerapp.common.util.NestLog
import com.zalmelor.customerapp.controller.AppController
import com.zalmelor.customerapp.main.R
import com.zalmelor.customerapp.main.adapter.MoveOutStatusDetailsAdapter
import com.zalmelor.customerapp.main.constants.RequestURL
import com.zalmelor.customerapp.main.controller.SessionManager.INSTANCE as SessionManager
import com.zalmelor.customerapp.main.model.MoveOutStatus
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener
import com.zalmelor.customerapp.main.util.Utilities

import org.json.JSONObject

class MoveOutStatusDetailActivity : BaseAuthCheckerActivity(), MoveOutStatusDetailsAdapter.OnRetryClickListener {

    /**
     * Serves as the screen name and as the Volley request tag used for cancellation.
     */
    private val TAG: String = MoveOutStatusDetailActivity::class.java.simpleName
    /**
     * Request code for BankInformationActivity, checked in onActivityResult.
     */
    private val REQUEST_UPDATE_BANK_DETAILS = 102

    /**
     * Set only when the intent detail parses, and the activity finishes otherwise, so later
     * callbacks can assume it exists.
     */
    private lateinit var moveOutAdaptor: MoveOutStatusDetailsAdapter
    /**
     * Its autoSettleLoggableId is the key used to pick this entry out of every refreshed log list.
     */
    private var detailObj: MoveOutStatus.Detail? = null
    private var mBankDetails: MoveOutStatus.BankDetails? = null


    override fun getScreenName(): String {
        return TAG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_moveout_state_details)

        setActionBar()
        setActionBarTitle(getString(R.string.action_bar_moveout_status_logs))
        removeSearchMenu()
        // Gson returns null for a missing (null) extra, so an absent detail falls into the else
        // branch below.
        val detailJson = intent.getStringExtra("moveout_status_info")
        mBankDetails = intent.getParcelableExtra("key_bank_info")
        detailObj = Gson().fromJson(detailJson, MoveOutStatus.Detail::class.java)
        if (detailObj != null) {
            moveOutAdaptor = MoveOutStatusDetailsAdapter(detailObj!!, this)
            val layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.move_out_time_list).layoutManager = layoutManager
            findViewById<RecyclerView>(R.id.move_out_time_list).adapter = moveOutAdaptor
        } else {
            Utilities.cancellableToast(getString(R.string.error_no_moveout_log_found), this)
            finish()
        }
    }

    /**
     * The retry is not sent at once, because the user must confirm or edit the bank details first.
     */
    override fun onRetryClick(view: View) {
        showBankPopup()
    }

    private fun retryRefund() {
        showProgressDialog()
        val reqObj = JSONObject()
        // These two ids tell the server which log entry to retry.
        reqObj.put("auto_settle_loggable_id", detailObj?.autoSettleLoggableId)
        reqObj.put("auto_settle_loggable_type", detailObj?.autoSettleLoggableType)
        // The endpoint is the retry URL with the session email appended.
        val retryRequest = object : JsonObjectRequest(Request.Method.POST, RequestURL.AUTO_SETTLE_LOGS_RETRY + SessionManager.getEmailFromPref(), reqObj,
                Response.Listener {
                    this@MoveOutStatusDetailActivity.hidePDialogs()
                    NestLog.d(TAG, it.toString())
                    // Marks the result so the caller knows data changed, then reloads to show the
                    // new state of the entry.
                    setResult(Activity.RESULT_OK)
                    getDataFromServer()
                }, object : ErrorResponseListener(this) {
            // The base ErrorResponseListener does the error reporting, and this override only adds
            // hiding the progress dialog.
            override fun onErrorResponse(error: VolleyError) {
                super.onErrorResponse(error)
                this@MoveOutStatusDetailActivity.hidePDialogs()
            }
        }) {
            // Each request sends JSON accept and content types plus the stored auth token.
            override fun getHeaders(): Map<String, String> {
                val params = HashMap<String, String>()
                params[Constants.HEADER_ACCEPT_KEY] = "application/json"
                params[Constants.HEADER_CONTENT_TYPE_KEY] = "application/json"
                params[Constants.HEADER_X_AUTH_TOKEN_KEY] = SessionManager.getAuthCodeFromPref()
                return params
            }
        }
        // The tag lets onDestroy cancel this request if it is still queued.
        retryRequest.tag = TAG
        AppController.getInstance().setRetryPolicy(retryRequest)
        AppController.getInstance().addToRequestQueue(retryRequest)
    }

    fun showBankPopup() {
        val dialogBuilder = AlertDialog.Builder(this).setTitle("Bank Details")
        val view = layoutInflater.inflate(R.layout.dialog_verify_bank_details, null)
        val accountHolderName = view.findViewById<TextView>(R.id.account_holder_name_tv)
        val accountNumber = view.findViewById<TextView>(R.id.account_number_tv)
        val bankName = view.findViewById<TextView>(R.id.bank_name_tv)
        val ifscCode = view.findViewById<TextView>(R.id.bank_ifsc_code_tv)

        // With no bank details these fields are set to null, which a TextView shows as empty.
        accountHolderName.text = mBankDetails?.accountHolderName
        accountNumber.text = mBankDetails?.accountNumber
        bankName.text = mBankDetails?.bankName
        ifscCode.text = mBankDetails?.ifscCode

        // OK sends the retry. Edit leaves the dialog to change the details, and onActivityResult
        // brings it back afterwards.
        dialogBuilder.setView(view).setPositiveButton(R.string.dialog_ok, DialogInterface.OnClickListener { dialog, which -> this@MoveOutStatusDetailActivity.retryRefund() })
                .setNegativeButton(R.string.edit, DialogInterface.OnClickListener { dialog, which ->
                    val intent = Intent(this@MoveOutStatusDetailActivity, BankInformationActivity::class.java)
                    intent.putExtra("is_navigate_back_to_act", true)
                    startActivityForResult(intent, REQUEST_UPDATE_BANK_DETAILS)
                })
        dialogBuilder.create().show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful edit reloads, and it asks for the dialog to reopen with the updated
        // details.
        if (requestCode == REQUEST_UPDATE_BANK_DETAILS && resultCode == Activity.RESULT_OK) {
            getDataFromServer(true)
        }
    }

    /**
     * showBankPopup is true only on the edit path, and the retry path reloads without reopening
     * the dialog.
     */
    fun getDataFromServer(showBankPopup:Boolean=false){
        showProgressDialog()
        // With a null body Volley sends this as a GET.
        val moveOutStatusLogsRequest = object : JsonObjectRequest(RequestURL.AUTO_SETTLE_LOGS + SessionManager.getEmailFromPref(), null,
                Response.Listener {
                    this@MoveOutStatusDetailActivity.hidePDialogs()
                    setResult(Activity.RESULT_OK)
                    NestLog.d(TAG, it.toString())
                    val moveOutStatus = Gson().fromJson(it.toString(), MoveOutStatus::class.java)
                    // singleOrNull yields null for zero or several matches. For example, two
                    // entries sharing the same id count as not found and close the screen.
                    val updatedDetail:MoveOutStatus.Detail?=moveOutStatus.data?.details?.filter {
                        it.autoSettleLoggableId==detailObj!!.autoSettleLoggableId
                    }?.singleOrNull()
                    // The response's bank details replace the stored ones even when the response
                    // has none.
                    mBankDetails=moveOutStatus.data?.bankDetails
                    if(updatedDetail!=null) {
                        detailObj = updatedDetail
                        // The adapter receives the new object and then redraws the whole list.
                        moveOutAdaptor.updateDetailsObject(detailObj!!)
                        moveOutAdaptor.notifyDataSetChanged()

                        // The dialog opens only after the reload, so it shows the bank details the
                        // server just returned.
                        if(showBankPopup)
                            showBankPopup()
                    }else{
                        // The entry is gone from the server's list, so the screen closes rather
                        // than show stale data.
                        Utilities.cancellableToast(getString(R.string.error_no_moveout_log_found), this)
                        finish()
                    }

                }, object : ErrorResponseListener(this) {
            override fun onErrorResponse(error: VolleyError) {
                super.onErrorResponse(error)
                this@MoveOutStatusDetailActivity.hidePDialogs()
            }
        }) {
            override fun getHeaders(): Map<String, String> {
                val params = HashMap<String, String>()
                params[Constants.HEADER_ACCEPT_KEY] = "application/json"
                params[Constants.HEADER_CONTENT_TYPE_KEY] = "application/json"
                params[Constants.HEADER_X_AUTH_TOKEN_KEY] = SessionManager.getAuthCodeFromPref()
                return params
            }
        }
        moveOutStatusLogsRequest.tag = TAG
        AppController.getInstance().setRetryPolicy(moveOutStatusLogsRequest)
        AppController.getInstance().addToRequestQueue(moveOutStatusLogsRequest)
    }

    /**
     * Cancels tagged requests so their listeners do not run against a destroyed activity.
     */
    override fun onDestroy() {
        AppController.getInstance().cancelPendingRequests(TAG)
        super.onDestroy()
    }
}
