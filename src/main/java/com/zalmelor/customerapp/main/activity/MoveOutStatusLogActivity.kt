/*
 * Shows a signed-in user's move-out status log, fetched from the server and listed in a
 * RecyclerView. onCreate wires the adapter to a list that getDataFromServer later refills in
 * place. The request adds the stored email to the URL and the stored auth token to the headers. A
 * reply with no details shows a "not raised" card instead. Results from request code 102 trigger a
 * reload, and onDestroy cancels requests still queued under TAG.
 */
package com.zalmelor.customerapp.main.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.android.volley.AuthFailureError
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.Gson
import com.zalmelor.customerapp.common.constants.Constants
import com.zalmelor.customerapp.controller.AppController
import com.zalmelor.customerapp.main.R
import com.zalmelor.customerapp.main.adapter.MoveOutStatusAdapter
import com.zalmelor.customerapp.main.constants.RequestURL
import com.zalmelor.customerapp.main.controller.SessionManager.INSTANCE as SessionManager
import com.zalmelor.customerapp.main.model.MoveOutStatus
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener
import org.json.JSONObject

class MoveOutStatusLogActivity : BaseAuthCheckerActivity() {

    private lateinit var moveOutAdaptor: MoveOutStatusAdapter
    /**
     * The adapter holds this same list instance, so it must be changed in place (clear/addAll) and
     * never reassigned after onCreate.
     */
    var moveOutsStatusList: ArrayList<MoveOutStatus.Detail>? = null

    override fun getScreenName(): String {
        return TAG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_moveout_state)
        setActionBar()
        removeSearchMenu()
        setActionBarTitle(getString(R.string.action_bar_moveout_status))
        removeSearchMenu()
        // Created before the adapter because the adapter is given this exact instance.
        moveOutsStatusList = ArrayList()
        moveOutAdaptor = MoveOutStatusAdapter(moveOutsStatusList, this)
        val layoutManager = LinearLayoutManager(this)
        (findViewById<View>(R.id.move_out_time_list) as RecyclerView).layoutManager = layoutManager
        (findViewById<View>(R.id.move_out_time_list) as RecyclerView).adapter = moveOutAdaptor
        // Runs only after the RecyclerView has its layout manager and adapter, so the response can
        // update the list straight away.
        getDataFromServer()
    }

    fun getDataFromServer() {
        showProgressDialog()
        // The URL is the base path with the user's email appended, and a null body makes this a
        // GET in Volley.
        val moveOutStatusLogsRequest = object : JsonObjectRequest(RequestURL.AUTO_SETTLE_LOGS + SessionManager.emailFromPref, null, Response.Listener<JSONObject> { responseObject ->
            hidePDialogs()
            val moveOutStatus: MoveOutStatus = Gson().fromJson(responseObject.toString(), MoveOutStatus::class.java)
            val movesOutState: ArrayList<MoveOutStatus.Detail>? = moveOutStatus.data?.details
            // If details are null or empty, the list and bank details are left as they were and
            // only the card is shown.
            if (movesOutState != null && !movesOutState.isEmpty()) {
                moveOutsStatusList!!.clear()
                moveOutsStatusList!!.addAll(movesOutState)
                moveOutAdaptor.setBankDetails(moveOutStatus.data?.bankDetails)
                moveOutAdaptor.notifyDataSetChanged()
                findViewById<CardView>(R.id.moveout_not_raised_card).visibility = View.GONE
            } else {
                findViewById<CardView>(R.id.moveout_not_raised_card).visibility = View.VISIBLE
                // The server's info text replaces the layout's default message only when it is
                // non-empty.
                if (!TextUtils.isEmpty(moveOutStatus.info))
                    findViewById<TextView>(R.id.moveout_not_raised_tv).text = moveOutStatus.info

            }
        }, object : ErrorResponseListener(this) {
            override fun onErrorResponse(error: VolleyError) {
                super.onErrorResponse(error)
                // The progress dialog is hidden on both the success and the error path.
                hidePDialogs()
            }
        }) {

            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                headers[Constants.HEADER_ACCEPT_KEY] = "application/json"
                headers[Constants.HEADER_CONTENT_TYPE_KEY] = "application/json"
                // Read each time the headers are built, so a retried request carries the token
                // stored at that moment.
                headers[Constants.HEADER_X_AUTH_TOKEN_KEY] = SessionManager.authCodeFromPref
                return headers
            }
        }
        // The tag is what lets onDestroy cancel this request.
        moveOutStatusLogsRequest.tag = TAG
        AppController.getInstance().setRetryPolicy(moveOutStatusLogsRequest)
        AppController.getInstance().addToRequestQueue(moveOutStatusLogsRequest)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only when the activity started with code 102 reports RESULT_OK.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK)
            getDataFromServer()
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so Volley delivers no response to views that are going
        // away.
        AppController.getInstance().cancelPendingRequests(TAG)
        super.onDestroy()
    }

    companion object {
        private const val TAG = "MoveOutStatusLogActivity"
    }
}
