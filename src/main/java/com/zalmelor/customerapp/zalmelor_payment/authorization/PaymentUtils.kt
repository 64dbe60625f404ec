package com.zalmelor.customerapp.zalmelor_payment.authorization

import com.zalmelor.customerapp.payment.util.PaymentHelper

/**
 * Role checks for payments and bookings made on someone else's behalf.
 */
object PaymentUtils {

    // A user holding one of the approval roles (cash manager, admin, AM, ZM) acts as an admin here:
    // the same check the payment screens make as PaymentHelper.hasApprovalRole.
    fun hasAdminRole(roleArrayStr: String): Boolean {
        return PaymentHelper.hasApprovalRole(roleArrayStr)
    }
}
