/*
 * Callback contract reporting a tab position, separately for a first selection and a repeated one.
 */
package com.zalmelor.customerapp.main.interfaces

interface TabSelectionListener {
    fun onTabSelected(position: Int)
    fun onTabReselected(position: Int)
}
