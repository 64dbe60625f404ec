/*
 * Screen base that requires a logged-in session. Right after onCreate, if no session exists, it
 * shows a toast and starts the login action. The login intent carries the incoming extras, the
 * concrete subclass and any incoming URI. The activity then finishes itself.
 */
package com.zalmelor.customerapp.common.activities

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.zalmelor.customerapp.common.R
import com.zalmelor.customerapp.common.constants.IntentParseKeys
import com.zalmelor.customerapp.common.util.CommonUtil
import com.zalmelor.customerapp.common.util.NestLog
import com.zalmelor.customerapp.common.util.SessionUtil

abstract class BaseAuthCheckerActivity: AppCompatActivity() {

    abstract fun getScreenName(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The check runs after super.onCreate. finish() does not stop execution, so a subclass's
        // onCreate still continues after this returns.
        validateLogin()
    }

    private fun validateLogin() {
        if(!SessionUtil.isLoggedIn(this)){
            NestLog.d(TAG, "redirecting to login")
            CommonUtil.showToast(this, R.string.login_to_continue)

            // Implicit action intent. startActivity throws ActivityNotFoundException if no
            // activity declares this action.
            val intent = Intent("com.zalmelor.customerapp.LOGIN")
            // extraIntent is the same object as intent, so every put below lands on the one login
            // intent.
            val extraIntent = intent
            val externalIntent = this.intent
            // The incoming extras are copied across first, and the keys set below override
            // matching ones.
            externalIntent.extras?.let { extraIntent.putExtras(it) }
            // javaClass is the runtime subclass, so the login intent records which concrete screen
            // asked for login.
            intent.putExtra(IntentParseKeys.NEXT_ACTIVITY, javaClass)
            if (externalIntent.data != null) {
                extraIntent.putExtra(IntentParseKeys.EXTERNAL_INTENT_URI_EXTRAS, externalIntent.data!!.toString())
            } else {
                // Removes any URI value copied in from the incoming extras, so an old value does
                // not pass through when there is no data URI.
                extraIntent.removeExtra(IntentParseKeys.EXTERNAL_INTENT_URI_EXTRAS)
            }
            startActivityForResult(intent, REQUEST_REDIRECT_TO_LOGIN)
            finish()
        }

    }

    companion object {
        /**
         * Request code used when starting login from validateLogin.
         */
        internal val REQUEST_REDIRECT_TO_LOGIN = 401
        private const val TAG = "BaseAuthCheckerActivity"
    }
}
