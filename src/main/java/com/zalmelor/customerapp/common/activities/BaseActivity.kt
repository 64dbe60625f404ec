/*
 * Base screen that wraps every subclass layout in a shared frame with a toolbar, a content holder
 * and a full-screen progress overlay. setContentView builds that frame and looks up the views, so
 * the toolbar and progress methods do nothing until it has run. Progress can be shown as a message
 * dialog, counted per network request, or as a flipping-card animation. Both modes are cleared
 * together by hidePDialogs. When the screen is opened from a notification, that notification is
 * cancelled.
 */
package com.zalmelor.customerapp.common.activities

import android.animation.AnimatorInflater
import android.animation.ObjectAnimator
import android.app.ProgressDialog
import android.content.Intent
import android.support.v4.app.NavUtils
import android.support.v4.app.NotificationManagerCompat
import android.support.v4.app.TaskStackBuilder
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.graphics.Color
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.gms.analytics.Tracker
import com.zalmelor.customerapp.common.R
import com.zalmelor.customerapp.common.constants.JsonKeys
import com.zalmelor.customerapp.common.util.CommonUtil

abstract class BaseActivity : AppCompatActivity() {

    private var mProgressDialog: ProgressDialog? = null
    private var mToolbar: Toolbar? = null
    private var mToolbarTitle: TextView? = null
    private var mToolbarLayout: RelativeLayout? = null
    private var mContentHolder: FrameLayout? = null

    protected abstract fun getScreenName(): String

    @JvmField
    protected var mSwipeRefresh: SwipeRefreshLayout? = null
    @JvmField
    protected var mErrorLayout: View? = null
    private var mCityChangeTv: TextView? = null

    protected var mTracker: Tracker? = null
    /**
     * Counts requests still in flight. onProgressDialogShow adds one and onProgressDialogHide
     * removes one.
     */
    private var mRequestCount: Int = 0

    /**
     * This method is used to implement the progress view  for any network requests
     * some time we get multiple request from network so we need to check counter is greater than zero
     * @param message
     */
    @Suppress("UnusedPrivateMember")
    fun onProgressDialogShow(message: String) {
        showProgressDialog(message)
        mRequestCount+=1
    }

    @Suppress("UnusedPrivateMember")
    open fun onProgressDialogHide() {
        mRequestCount-=1
        // Example: two shows then one hide leave the count at 1, so the dialog stays. The second
        // hide brings it to 0 and hides both progress modes.
        if (mRequestCount <=0) {
            hidePDialogs()
        }
    }

    @Suppress("UnusedPrivateMember")
    fun showProgressDialog(message: String) {
        // Skips showing when the activity is already finishing, because a dialog cannot be
        // attached to a window that is going away.
        if (!isFinishing) {
            // The dialog is built once and then reused. The message is set only here, so later
            // calls keep the first message.
            if (mProgressDialog == null) {
                mProgressDialog = ProgressDialog(this)
                mProgressDialog?.setMessage(message)
                mProgressDialog?.setCancelable(false)
                mProgressDialog?.setCanceledOnTouchOutside(false)
            }
            mProgressDialog?.show()
        }
    }

    /**
     * Shows the flipping card set up in flipCard, for screens that show no message.
     */
    open fun showProgressDialog() {
        // Uses the views and animator found in flipCard. Before setContentView these are null and
        // the calls do nothing.
        mProgressWrapper?.visibility = View.VISIBLE
        mProgressView?.visibility = View.VISIBLE
        anim?.start()
    }

    fun hidePDialogs() {
        // hide() keeps the dialog instance, so showProgressDialog can show it again without
        // rebuilding it.
        mProgressDialog?.hide()
        mProgressView?.visibility = View.INVISIBLE
        mProgressWrapper?.visibility = View.GONE
        anim?.cancel()
    }

    @Suppress("UnusedPrivateMember")
    fun isPDialogShowing(): Boolean {
        // The elvis operator binds tighter than ||. This returns true if the dialog is showing or
        // the flipping overlay is visible.
        return mProgressDialog?.isShowing ?: false || mProgressView?.visibility == View.VISIBLE
    }

    override fun onStop() {
        // Dismisses on stop so the dialog window is not left attached to a stopped activity. The
        // field stays set for reuse.
        if (mProgressDialog?.isShowing ?: false) {
            mProgressDialog?.dismiss()
        }
        super.onStop()
    }

    override fun setContentView(layoutResID: Int) {
        // Inflated with no parent. The root of base_activity must be a RelativeLayout, or the cast
        // throws.
        val baseLayout = layoutInflater.inflate(R.layout.base_activity, null) as RelativeLayout
        mContentHolder = baseLayout.findViewById<View>(R.id.base_activity_content_holder) as FrameLayout?
        mToolbar = baseLayout.findViewById<View>(R.id.base_toolbar) as Toolbar?
        mToolbarLayout = baseLayout.findViewById<View>(R.id.toolbar_layout) as RelativeLayout?
        mToolbarTitle = baseLayout.findViewById<View>(R.id.base_toolbar_title) as TextView?
        mCityChangeTv = baseLayout.findViewById<View>(R.id.base_city_change_tv) as TextView?
        layoutInflater.inflate(layoutResID, mContentHolder, true)
        // The native title is cleared because titles are shown in mToolbarTitle instead.
        mToolbar?.title = ""
        // Must run here, before any progress method, because it finds the overlay views and
        // prepares the animator.
        flipCard(baseLayout)
        run {
            // The notification type doubles as the notification id. The hasExtra check means the
            // default 0 is never used.
            if (intent.hasExtra(JsonKeys.GCM_NOTIFICATION_TYPE)) {
                val notificationType = intent.getIntExtra(JsonKeys.GCM_NOTIFICATION_TYPE, 0)
                NotificationManagerCompat.from(this).cancel(notificationType)
            }
        }
        // The wrapper, with the subclass layout already inflated into the content holder, becomes
        // the activity's view.
        super.setContentView(baseLayout)
    }



    /**
     * Call only after setContentView, since mToolbar is found there. The built-in title is hidden
     * so it does not clash with the custom title view.
     */
    protected fun setActionBar() {
        mToolbar?.visibility = View.VISIBLE
        mToolbarLayout?.visibility = View.VISIBLE
        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    protected open fun setActionBarTitle(title: String) {
        mToolbarTitle?.visibility = View.VISIBLE
        mToolbarTitle?.text = title
    }

    /**
     * Order matters: setActionBar turns the up arrow on, and this call turns it back off.
     */
    protected fun setActionBarWithoutHome() {
        setActionBar()
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    protected fun setActionBarWithTranslucentStatus() {
        setActionBar()
        mToolbar?.setBackgroundColor(Color.TRANSPARENT)
    }

    open fun hideActionBar() {
        // Hides the whole toolbar layout, including the title and the city view.
        mToolbarLayout?.visibility = View.GONE
    }

    open fun showActionBar() {
        mToolbarLayout?.visibility = View.VISIBLE
    }

    protected fun removeSearchMenu() {
        // The base toolbar carries no search menu, so there is nothing to remove.
    }

    protected open fun getToolbar(): ViewGroup? {
        return mToolbar
    }

    protected open fun setCityChangeOption(text: String) {
        mCityChangeTv?.visibility = View.VISIBLE
        mCityChangeTv?.text = text
    }

    protected open fun getCityChangeTv(): TextView? {
        return mCityChangeTv
    }

    /**
     * This class never assigns mErrorLayout, so this does nothing until a subclass sets the field.
     */
    protected open fun showErrorLayout() {
        mErrorLayout?.visibility = View.VISIBLE
    }

    private var mProgressWrapper: RelativeLayout? = null
    internal var rootLayout: View? = null
    internal var cardFace: View? = null
    internal var anim: ObjectAnimator? = null
    private var mProgressView:RelativeLayout? = null

  @Suppress("UnusedPrivateMember")
    private fun flipCard(baseLayout: View) {
      val screenWidth = CommonUtil.getScreenWidth(this)
      // The spinner is a square 20% of the screen width. For example, 1080 px wide gives 216 × 216
      // px.
      val spinnerWidth = 0.2 * screenWidth
      mProgressWrapper = baseLayout.findViewById<View>(R.id.progress_dialog) as RelativeLayout?
      mProgressView = baseLayout.findViewById<View>(R.id.progress_dialog_layout) as RelativeLayout?
      mProgressView?.layoutParams?.height = spinnerWidth.toInt()
      mProgressView?.layoutParams?.width = spinnerWidth.toInt()
      // The overlay starts hidden and only appears through showProgressDialog().
      mProgressView?.visibility = View.INVISIBLE
      val flippingProgress = baseLayout.findViewById<View>(R.id.progress_dialog_view)
      rootLayout = flippingProgress?.findViewById(R.id.rootlayout)
      cardFace = flippingProgress?.findViewById(R.id.main_activity_card_face)

     anim = AnimatorInflater.loadAnimator(this@BaseActivity, R.animator.flipping) as ObjectAnimator
     anim?.setTarget(cardFace);
     // Each flip lasts 1000 ms. With a repeat count of 300 it plays 301 times, about five minutes,
     // unless hidePDialogs cancels it first.
     anim?.setDuration(1000);
     anim?.setRepeatCount(300);
  }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up finishes this screen and plays a slide-out transition. Other items go to the default
        // handling.
        if (item.itemId == android.R.id.home) {
            finish()
            overridePendingTransition(R.anim.slide_left_to_mid, R.anim.slide_mid_to_right)
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    fun startParentActivity() {
        val parentIntent: Intent? = NavUtils.getParentActivityIntent(this)
        // Starts the parent only when Up should rebuild the task. Otherwise the method does
        // nothing.
        if (parentIntent != null && NavUtils.shouldUpRecreateTask(this, parentIntent)) {
            TaskStackBuilder.create(this).addNextIntentWithParentStack(parentIntent).startActivities()
        }
    }

    companion object {
        const val TAG = "BaseActivity"
    }
}
