/*
 * Shows the tenant's house checklist and lets them approve or reject each item, talking to the
 * server through Volley POST requests whose JSON body starts from Utilities.getAuthJson(). The
 * loaded items live in checklistItems, the same list instance handed to CheckListAdapter, so every
 * refresh clears and refills it in place. The activity passes itself to the adapter as the
 * TabSelectionListener: onTabSelected opens the approve or reject dialog and onTabReselected opens
 * the item's document link. A successful approve or reject clears the list and reloads it, and
 * only the approve path then shows a dialog leading to the service request list. Each request
 * shows a progress dialog first and hides it in both the success and the error callback.
 */
package com.zalmelor.customerapp.main.activity

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.URLUtil
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.android.volley.Request
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.Gson
import com.zalmelor.customerapp.common.constants.JsonKeys
import com.zalmelor.customerapp.common.util.CommonUtil
import com.zalmelor.customerapp.controller.AppController
import com.zalmelor.customerapp.main.R
import com.zalmelor.customerapp.main.adapter.CheckListAdapter
import com.zalmelor.customerapp.main.constants.RequestURL
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker
import com.zalmelor.customerapp.main.customclass.JsonResponseListener
import com.zalmelor.customerapp.main.interfaces.TabSelectionListener
import com.zalmelor.customerapp.main.model.ChecklistData
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener
import com.zalmelor.customerapp.main.util.Utilities
import org.json.JSONObject

/**
 * Lists the house checklist items of the tenant and lets them approve or reject each item.
 */
class TenantCheckListActivity : BaseAuthCheckerActivity(), TabSelectionListener {
    /**
     * Every update clears and refills this one instance instead of reassigning it. The positions
     * passed to onTabSelected and onTabReselected index into it.
     */
    private var checklistItems = ArrayList<ChecklistData.ChecklistPayload.MimoChecklist>()
    /**
     * Assigned in onCreate before the first load. Touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var checklistAdapter: CheckListAdapter

    companion object {
        /**
         * Used both as the Volley request tag and as the screen name returned by getScreenName.
         */
        private val TAG = TenantCheckListActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tenant_check_list)
        setActionBar()
        removeSearchMenu()
        setActionBarTitle(getString(R.string.house_checklist))

        // The empty-state text starts hidden, and updateEmptyState shows it only after a response
        // yields zero items.
        findViewById<TextView>(R.id.no_data_available_info).visibility = View.GONE

        val mLayoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.checklist_recycler_view).layoutManager = mLayoutManager
        findViewById<RecyclerView>(R.id.checklist_recycler_view).setNestedScrollingEnabled(false)

        checklistAdapter = CheckListAdapter(checklistItems, this)
        findViewById<RecyclerView>(R.id.checklist_recycler_view).adapter = checklistAdapter
        // The first load passes false, so opening the screen never shows the approval dialog.
        loadChecklistItems(false)

        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("House Checklist", "View House Checklist")
    }

    /**
     * isToshowDialog is true only for the reload after a successful approval. When offline, only a
     * toast is shown: no progress dialog appears and the list is left as it was.
     */
    private fun loadChecklistItems(isToshowDialog: Boolean) {
        if (Utilities.isNetworkAvailable(this)) {
            showProgressDialog()
            val authJson = Utilities.getAuthJson()
            val jsonObjectRequest = object : JsonObjectRequest(Request.Method.POST, RequestURL.CHECKLIST_ITEMS,
                    authJson, object : JsonResponseListener(this@TenantCheckListActivity, RequestURL.CHECKLIST_ITEMS) {
                override fun onResponse(response: JSONObject) {
                    super.onResponse(response)
                    hidePDialogs()
                    // The whole response is parsed with Gson, and only data.mimoChecklists is
                    // kept.
                    val checklistData = Gson().fromJson(response.toString(), ChecklistData::class.java)
                    val payload = checklistData.data
                    // Clearing before adding replaces the old contents rather than appending to
                    // them, so repeated loads do not duplicate rows.
                    checklistItems.clear()
                    checklistItems.addAll(payload.mimoChecklists)
                    updateEmptyState()
                    if (isToshowDialog)
                        showApprovedDialog()
                }
            },
                    object : ErrorResponseListener(this@TenantCheckListActivity) {
                        override fun onErrorResponse(volleyError: VolleyError) {
                            super.onErrorResponse(volleyError)
                            hidePDialogs()
                        }
                    }) {

                // Accept is the only header sent; the authentication data travels in the JSON body
                // instead.
                override fun getHeaders(): Map<String, String> {
                    val headers = HashMap<String, String>()
                    headers["accept"] = "application/json"
                    return headers
                }

            }

            // Volley does not cache the response, so each call fetches the current checklist.
            jsonObjectRequest.setShouldCache(false)
            // Adding request to request queue
            jsonObjectRequest.tag = TAG
            // The shared retry policy must be set before the request is queued.
            AppController.getInstance().setRetryPolicy(jsonObjectRequest)
            AppController.getInstance().addToRequestQueue(jsonObjectRequest)
        } else {
            Utilities.showToast(this@TenantCheckListActivity, getString(R.string.no_internet_connection_error))
        }
    }

    override fun getScreenName(): String = TAG

    override fun onTabSelected(position: Int) {
        // The position must be a valid index into checklistItems, otherwise get throws
        // IndexOutOfBoundsException.
        val checklistItem = checklistItems.get(position)
        // The id is captured now, so the dialog buttons use it even if the list is cleared
        // afterwards.
        val id = checklistItem.id
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.checklist_verification))
                .setMessage(getString(R.string.checklist_verify_status_dialog_desc))
                .setPositiveButton(getString(R.string.approve)) { _, _ -> approveChecklistItem(id) }
                .setNegativeButton(getString(R.string.reject)) { _, _ -> showRejectDialog(id) }
        builder.show()
    }

    /**
     * A second tap on an item opens its document link in whatever app handles ACTION_VIEW.
     */
    override fun onTabReselected(position: Int) {
        val checklistItem = checklistItems.get(position)
        val filePath = checklistItem.documentLink
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            if (URLUtil.isValidUrl(filePath)) {
                intent.data = Uri.parse(filePath)
            } else {
                intent.data = Uri.parse("https://" + filePath)
            }
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            CommonUtil.showToast(this@TenantCheckListActivity, R.string.no_browser_warning)
        }
    }

    /**
     * Only the non-empty branch notifies the adapter. Callers that clear the list notify it
     * themselves before reloading.
     */
    private fun updateEmptyState() {
        if (checklistItems.isEmpty()) {
            findViewById<TextView>(R.id.no_data_available_info).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.no_data_available_info).visibility = View.GONE
            checklistAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Shown after the post-approval reload. Its only button opens ServiceRequestListActivity;
     * otherwise the user can dismiss it in the default ways.
     */
    private fun showApprovedDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.checklist_verification))
                .setMessage(getString(R.string.checklist_approve_desc))
                .setPositiveButton(getString(R.string.service_request_dashboard)) { _, _ ->
                    val intent = Intent(this, ServiceRequestListActivity::class.java)
                    startActivity(intent)
                }
        builder.show()
    }

    /**
     * The request body is the auth JSON plus the item id. On success the list is emptied and the
     * adapter notified, so the rows vanish, and the list is then reloaded with the approval dialog
     * enabled.
     */
    private fun approveChecklistItem(id: Int) {
        if (Utilities.isNetworkAvailable(this)) {
            showProgressDialog()
            val authJson = Utilities.getAuthJson()
            authJson.put(JsonKeys.ID, id)
            val jsonObjectRequest = object : JsonObjectRequest(Request.Method.POST, RequestURL.CHECKLIST_ITEM_APPROVE,
                    authJson, object : JsonResponseListener(this@TenantCheckListActivity, RequestURL.CHECKLIST_ITEM_APPROVE) {
                override fun onResponse(response: JSONObject) {
                    super.onResponse(response)
                    // The progress dialog is hidden before the reload, because loadChecklistItems
                    // shows a new one of its own.
                    hidePDialogs()
                    // getBoolean throws JSONException if the success key is missing or is not a
                    // boolean.
                    if (response.getBoolean(JsonKeys.SUCCESS)) {
                        checklistItems.clear()
                        checklistAdapter.notifyDataSetChanged()
                        loadChecklistItems(true)
                    } else {
                        CommonUtil.showToast(this@TenantCheckListActivity, getString(R.string.something_went_wrong))
                    }
                }
            },
                    object : ErrorResponseListener(this@TenantCheckListActivity) {
                        override fun onErrorResponse(volleyError: VolleyError) {
                            super.onErrorResponse(volleyError)
                            hidePDialogs()
                        }

                    }) {

                override fun getHeaders(): Map<String, String> {
                    val headers = HashMap<String, String>()
                    headers["accept"] = "application/json"
                    return headers
                }

            }

            jsonObjectRequest.setShouldCache(false)
            // Adding request to request queue
            jsonObjectRequest.tag = TAG
            AppController.getInstance().setRetryPolicy(jsonObjectRequest)
            AppController.getInstance().addToRequestQueue(jsonObjectRequest)
        } else {
            Utilities.showToast(this@TenantCheckListActivity, getString(R.string.no_internet_connection_error))
        }
    }

    /**
     * Builds a reject dialog containing a comment field, which is wrapped in a vertical
     * LinearLayout so it can take margins.
     */
    private fun showRejectDialog(id: Int) {
        val builder = AlertDialog.Builder(this)
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        // Margins are given in pixels, not dp.
        lp.setMargins(40, 10, 40, 0)

        val input = EditText(this)
        input.hint = getString(R.string.dialog_comment)
        layout.addView(input, lp)

        // The positive listener is passed as null here and attached in the show listener, so
        // pressing Submit does not close the dialog on its own. This lets an empty comment produce
        // a toast while the dialog stays open.
        builder.setTitle(getString(R.string.checklist_verification))
                .setMessage(getString(R.string.checklist_reject_desc))
                .setPositiveButton(getString(R.string.submit_text), null)
                .setNegativeButton(getString(R.string.cancel_button), null)
                .setView(layout)
        // show dialog
        val dialog = builder.create()
        // An AlertDialog's buttons exist only once it is shown, so the click handler is attached
        // here.
        dialog.setOnShowListener(DialogInterface.OnShowListener {
            val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            positiveButton.setOnClickListener {

                // The comment text is read at click time, not when the dialog is built.
                rejectChecklistItem(dialog, input.text.toString(), id)

            }
        })

        dialog.show()
    }

    /**
     * An empty comment (as judged by CommonUtil.isNotNull) or a missing network leaves the dialog
     * open with a toast. Otherwise the request is queued and the dialog is dismissed at once.
     */
    private fun rejectChecklistItem(dialog: AlertDialog, comment: String, id: Int) {
        CommonUtil.hideSoftKeyboard(this)
        if (CommonUtil.isNotNull(comment)) {
            if (Utilities.isNetworkAvailable(this)) {
                showProgressDialog()
                val authJson = Utilities.getAuthJson()
                authJson.put(JsonKeys.ID, id)
                authJson.put("comment", comment)
                val jsonObjectRequest = object : JsonObjectRequest(Request.Method.POST, RequestURL.CHECKLIST_ITEM_REJECT,
                        authJson, object : JsonResponseListener(this@TenantCheckListActivity, RequestURL.CHECKLIST_ITEM_REJECT) {
                    override fun onResponse(response: JSONObject) {
                        super.onResponse(response)
                        hidePDialogs()
                        if (response.getBoolean(JsonKeys.SUCCESS)) {
                            CommonUtil.showToast(this@TenantCheckListActivity, getString(R.string.status_updated))
                            checklistItems.clear()
                            checklistAdapter.notifyDataSetChanged()
                            // The reload after a rejection passes false, so no approval dialog
                            // follows it.
                            loadChecklistItems(false)
                        } else {
                            CommonUtil.showToast(this@TenantCheckListActivity, getString(R.string.something_went_wrong))
                        }
                        // The dialog was usually dismissed already when the request was queued, so
                        // dismiss is guarded by isShowing.
                        if (dialog.isShowing)
                            dialog.dismiss()
                    }
                },
                        object : ErrorResponseListener(this@TenantCheckListActivity) {
                            override fun onErrorResponse(volleyError: VolleyError) {
                                super.onErrorResponse(volleyError)
                                hidePDialogs()
                                if (dialog.isShowing)
                                    dialog.dismiss()
                            }

                        }) {

                    override fun getHeaders(): Map<String, String> {
                        val headers = HashMap<String, String>()
                        headers["accept"] = "application/json"
                        return headers
                    }

                }

                jsonObjectRequest.setShouldCache(false)
                // Adding request to request queue
                jsonObjectRequest.tag = TAG
                AppController.getInstance().setRetryPolicy(jsonObjectRequest)
                AppController.getInstance().addToRequestQueue(jsonObjectRequest)
                // The dialog closes as soon as the request is queued, before any response arrives.
                // The callbacks still hold a reference to it.
                dialog.dismiss()
            } else {
                Utilities.showToast(this@TenantCheckListActivity, getString(R.string.no_internet_connection_error))
            }
        } else {
            Utilities.showToast(this@TenantCheckListActivity, getString(R.string.empty_comment))
        }
    }
}
