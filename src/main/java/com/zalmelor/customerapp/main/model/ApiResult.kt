/*
 * Holds the outcome of a Volley request in three fields. Each companion factory sets all three
 * fields, so a result starts in exactly one state: success, error carrying its VolleyError, or
 * empty.
 */
package com.zalmelor.customerapp.main.model

import com.android.volley.VolleyError

class ApiResult {
    var error: VolleyError? = null
    var success: Boolean = false
    /**
     * empty() is the only factory that sets this true, and it leaves success false and error null.
     */
    var empty: Boolean = false

    companion object ApiResultFactory {
        @JvmStatic
        fun success(): ApiResult {
            val apiResult = ApiResult()
            apiResult.error = null
            apiResult.success = true
            apiResult.empty = false
            return apiResult
        }

        @JvmStatic
        fun error(volleyError: VolleyError): ApiResult {
            val apiResult = ApiResult()
            apiResult.error = volleyError
            apiResult.success = false
            apiResult.empty = false
            return apiResult
        }

        @JvmStatic
        fun empty(): ApiResult {
            val apiResult = ApiResult()
            apiResult.error = null
            apiResult.success = false
            apiResult.empty = true
            return apiResult
        }
    }
}
