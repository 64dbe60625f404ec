package com.zalmelor.customerapp.auth.interfaces

/**
 * A login form that can show the "confirm your account" error with its resend link.
 */
interface AuthFormListener {

    fun showLoginError(message: String? = null)
}
