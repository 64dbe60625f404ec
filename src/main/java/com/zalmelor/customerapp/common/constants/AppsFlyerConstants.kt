/*
 * Groups the key and event-name strings for share, referral, user and registration tracking.
 */
package com.zalmelor.customerapp.common.constants

object AppsFlyerConstants {

    val REFERRAL_SHARE_SRC = "referral_shared_src"
    val KEY_USER_ID = "user_id"
    val KEY_SHARE_ID = "share_id"
    val EVENT_SHARE = "af_share"
    val USER_EMAIL = "userEmail"
    val AF_EVENT_COMPLETE_REGISTRATION = "af_complete_registration"

}
