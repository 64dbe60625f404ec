/*
 * Keeps one shared Volley request queue, created on first use through the companion's instance,
 * with helpers to set retry policies, tag and enqueue requests, and cancel them by tag.
 */
package com.zalmelor.customerapp.common.util

import android.content.Context
import android.text.TextUtils

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

class VolleyRequestManager private constructor() {

    private var mRequestQueue: RequestQueue? = null

    private fun getRequestQueue(context: Context): RequestQueue? {
        if (mRequestQueue == null) {
            // Built from the application context so the long-lived queue holds no reference to an
            // activity.
            mRequestQueue = Volley.newRequestQueue(context.applicationContext)
        }
        return mRequestQueue
    }

    fun <T> setRetryPolicy(req: Request<T>) {
        // A 10-second timeout, one retry, and a backoff multiplier of 1.0, so the retry waits the
        // same 10 seconds.
        req.retryPolicy = DefaultRetryPolicy(10000, 1, 1.0f)
    }

    fun <T> setRetryPolicy(req: Request<T>, timeout: Int, numRetries: Int) {
        req.retryPolicy = DefaultRetryPolicy(timeout, numRetries, 1.0f)
    }

    fun <T> addToRequestQueue(req: Request<T>, tag: String, context: Context) {
        // An empty tag is replaced by the class's TAG, so requests added without a tag share one
        // tag value and can be cancelled together.
        req.tag = if (TextUtils.isEmpty(tag)) TAG else tag
        val queue = getRequestQueue(context)
        queue?.add(req)
    }

    fun cancelPendingRequests(tag: Any) {
        NestLog.i(TAG, tag.toString())

        // If no request was ever added, the queue is still null and this does nothing.
        mRequestQueue?.cancelAll(tag)
    }

    companion object {
        val instance = VolleyRequestManager()

        /**
         * The form the Kotlin callers use; Java reaches instance as Companion.getInstance().
         */
        @JvmName("getInstanceKt")
        fun getInstance() = instance

        private val TAG = "VolleyRequestManager"
    }
}
