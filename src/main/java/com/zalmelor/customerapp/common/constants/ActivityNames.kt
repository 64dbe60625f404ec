/*
 * Intent action strings, exposed to Java as static getters via @JvmStatic.
 */
package com.zalmelor.customerapp.common.constants

object ActivityNames {
    @JvmStatic
    val homePageAction = "com.zalmelor.customerapp.HOME_PAGE"
    @JvmStatic
    val dashboardAction = "com.zalmelor.customerapp.DASHBOARD"
}
