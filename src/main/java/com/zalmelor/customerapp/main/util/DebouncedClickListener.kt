/*
 * Subclasses get onDebouncedClick only for clicks at least one second after the last accepted
 * click, and dropped clicks don't reset that timer.
 */
package com.zalmelor.customerapp.main.util

import android.os.SystemClock
import android.view.View

abstract class DebouncedClickListener : View.OnClickListener {
    private var lastClickTime: Long = 0
    private val debounceInterval = 1000L // 1 second
    override fun onClick(v: View) {
        // If a click is accepted at 5000 ms, a click at 5600 ms is dropped and one at 6000 ms
        // passes.
        if (SystemClock.uptimeMillis() - lastClickTime < debounceInterval) return
        lastClickTime = SystemClock.uptimeMillis()
        onDebouncedClick(v)
    }

    abstract fun onDebouncedClick(v: View?)
}
