/*
 * Shows the search screen and closes it with a slide-up exit animation, whether it is left by the
 * back key or by a view's click.
 */
package com.zalmelor.customerapp.search.ui

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

import com.zalmelor.customerapp.common.util.CommonUtil

class SearchActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.zalmelor.customerapp.search.R.layout.activity_main)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Enter animation 0 keeps the underlying screen still while this one slides away.
        overridePendingTransition(0, com.zalmelor.customerapp.search.R.anim.slide_out_up)
    }

    fun closeSearch(view: View) {
        CommonUtil.hideSoftKeyboard(this)
        CommonUtil.getAnalyticsFromApp(view.context).trackGAEvents(view, "Search Page")
        finish()
        // Called right after finish() so that this exit uses the same slide-up animation as the
        // back key.
        overridePendingTransition(0, com.zalmelor.customerapp.search.R.anim.slide_out_up)
    }
}
