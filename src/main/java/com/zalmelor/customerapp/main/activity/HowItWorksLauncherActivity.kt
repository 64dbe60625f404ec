/*
 * A paged introduction screen that advances through its pages on a timer and then leads to the
 * home screen. onCreate loads the text arrays and starts the timer, wires the indicator buttons
 * and skip button, and then attaches MyPagerAdapter and this activity as the page listener. The
 * page count is the number of indicator buttons in the layout. RemindTask moves pages on the UI
 * thread and raises isAutomated, so that onPageSelected can tell timer moves from user moves and
 * stop the timer on the first user move. The skip button logs an analytics event and opens
 * HomeActivity.
 */
package com.zalmelor.customerapp.main.activity

import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.zalmelor.customerapp.common.activities.BaseActivity
import com.zalmelor.customerapp.common.util.CommonUtil
import com.zalmelor.customerapp.home.activity.HomeActivity
import com.zalmelor.customerapp.main.R

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

class HowItWorksLauncherActivity : BaseActivity(), ViewPager.OnPageChangeListener {
    private lateinit var mPagerImages: TypedArray
    private lateinit var mDesc3Arr: Array<String>
    private lateinit var mDesc2Arr: Array<String>
    private lateinit var mTitleArr: Array<String>
    private lateinit var mPageIndicatorsArr: java.util.ArrayList<Button>
    /**
     * Taken from the indicator child count and returned by the adapter, so the text and image
     * arrays need at least mPageCount - 1 entries and the background array needs mPageCount.
     */
    var mPageCount = 0
    private var mCurPageInd = 0
    /**
     * Starts at -1 in onCreate and is only read after onPageSelected has copied mCurPageInd into
     * it.
     */
    private var mPrevPageInd = 0

    /**
     * Viewpager to display pager images
     */
    private lateinit var mViewPager: ViewPager
    private lateinit var mAnimFadein: Animation
    private lateinit var mAnimFadeout: Animation
    private lateinit var mAnimFadeinImage: Animation
    private lateinit var mDescriptionArr: Array<String>
    private lateinit var mBgColors: TypedArray

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_how_it_works)
        mAnimFadein =
            AnimationUtils.loadAnimation(applicationContext, R.anim.fade_in)
        mAnimFadeinImage =
            AnimationUtils.loadAnimation(applicationContext, R.anim.fade_in_image)
        mAnimFadeout =
            AnimationUtils.loadAnimation(applicationContext, R.anim.fade_out)
        mViewPager = findViewById(R.id.pager)
        mTitleArr = resources.getStringArray(R.array.landing_page_titile_arr)
        mDescriptionArr = resources.getStringArray(R.array.landing_page_subtitle_arr)
        mDesc2Arr = resources.getStringArray(R.array.landing_page_subtitle_sub_arr)
        mDesc3Arr = resources.getStringArray(R.array.landing_page_subtitle_arr_footer)

        // The first tick comes 3000 ms after this call, by which time the rest of onCreate has set
        // up the indicators and the adapter.
        pageSwitcher(3)

        findViewById<Button>(R.id.pager_skip_btn).text =
            getString(R.string.lbl_skip)
        // The tag is picked from the button's current label and sent as the analytics label, so it
        // tells whether the user skipped early or finished on the last page.
        findViewById<Button>(R.id.pager_skip_btn).setOnClickListener { v: View? ->
            if (findViewById<Button>(R.id.pager_skip_btn).text ==
                getString(R.string.lbl_skip)
            ) {
                findViewById<Button>(R.id.pager_skip_btn).tag =
                    getString(R.string.tag_h_i_w_skip)
            } else if (findViewById<Button>(R.id.pager_skip_btn).text ==
                getString(R.string.lbl_get_started)
            ) {
                findViewById<Button>(R.id.pager_skip_btn).tag =
                    getString(R.string.tag_h_i_w_get_started)
            }
            CommonUtil.getAnalyticsFromApp(this).trackEvents(
                "refonte_launch",
                getString(R.string.launcher_screen_item, findViewById<ViewPager>(R.id.pager).currentItem + 1),
                findViewById<Button>(R.id.pager_skip_btn).tag.toString()
            )
            val homeActivityIntent = Intent(this, HomeActivity::class.java)
            // CLEAR_TOP drops any activities above an existing HomeActivity in the task, and
            // finish() removes this screen so Back does not return to it.
            homeActivityIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            homeActivityIntent.putExtra("change_location_blocker_mode", true)
            startActivity(homeActivityIntent)
            finish()
        }

        // List of page indicators
        val mPageIndicatorsLinearLayout =
            findViewById<LinearLayout>(R.id.page_indicator_linear_layout)
        mPageCount = mPageIndicatorsLinearLayout.childCount
        mPageIndicatorsArr = ArrayList()
        for (i in 0 until mPageCount) {
            mPageIndicatorsArr.add(
                mPageIndicatorsLinearLayout.getChildAt(i) as Button
            )
            // The index stored as the tag is read back as Int by the click listener; setting
            // currentItem from there counts as a user move, because isAutomated is false, and so
            // it cancels the timer.
            mPageIndicatorsArr[i].tag = i
            mPageIndicatorsArr[i].setOnClickListener { v ->
                val indexToGo = v.tag as Int
                val viewPager = findViewById<ViewPager>(R.id.pager)
                viewPager.currentItem = indexToGo
            }
        }
        mPagerImages = resources.obtainTypedArray(R.array.how_it_works_images)
        mBgColors = resources.obtainTypedArray(R.array.how_it_works_bg)
        mCurPageInd = 0
        mPrevPageInd = -1
        val viewPager = findViewById<ViewPager>(R.id.pager)
        viewPager.currentItem = mCurPageInd
        // Only the first indicator is darkened here; onPageSelected moves the dark colour from
        // then on.
        mPageIndicatorsArr[mCurPageInd].setBackgroundColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.black
            )
        )
        // Init viewpager
        val adapter = MyPagerAdapter(this)
        val viewPager1 = findViewById<ViewPager>(R.id.pager)
        viewPager1.adapter = adapter
        findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(this)
    }

    override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {}
    /**
     * Called for both swipes and programmatic moves. Moving from page 1 to page 2 whitens
     * indicator 1, darkens indicator 2 and resets the button label; with four indicators the label
     * becomes "get started" only on index 3.
     */
    override fun onPageSelected(arg0: Int) {
        // The flag covers only the one selection that RemindTask started; any other selection
        // stops the auto-advance for good.
        if (!isAutomated) {
            timer.cancel()
        } else {
            isAutomated = false
        }
        mPrevPageInd = mCurPageInd
        mCurPageInd = arg0
        mPageIndicatorsArr[mPrevPageInd].setBackgroundColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.white
            )
        )
        mPageIndicatorsArr[mCurPageInd].setBackgroundColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.black
            )
        )
        findViewById<Button>(R.id.pager_skip_btn).text =
            getString(R.string.lbl_skip)
        if (mCurPageInd == mPageCount - 1) {
            findViewById<Button>(R.id.pager_skip_btn).text =
                getString(R.string.lbl_get_started)
        }
    }

    override fun onPageScrollStateChanged(arg0: Int) {}

    /**
     * Cancelling the timer stops ticks from posting page changes to a destroyed activity; the
     * typed arrays are recycled because they were obtained in onCreate.
     */
    override fun onDestroy() {
        timer.cancel()
        mPagerImages.recycle()
        mBgColors.recycle()
        super.onDestroy()
    }

    private inner class MyPagerAdapter(internal var mContext: Context) :
        PagerAdapter() {
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Page 0 is a fixed welcome layout, so the other pages read the arrays at position -
            // 1: position 2 shows title, descriptions and image at index 1.
            val view = if (position == 0) {
                val inflater = mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                inflater.inflate(
                    R.layout.view_page_how_it_works_welcome,
                    null
                )
            } else {
                val inflater = mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val tempView = inflater.inflate(R.layout.view_page_how_it_works_normal, null)
                val title = tempView.findViewById<TextView>(R.id.pager_title)
                val desc1 = tempView.findViewById<TextView>(R.id.pager_desc1)
                val desc2 = tempView.findViewById<TextView>(R.id.pager_desc2)
                val desc3 = tempView.findViewById<TextView>(R.id.pager_desc3)
                val image = tempView.findViewById<ImageView>(R.id.pager_image)
                title.text = mTitleArr[position - 1]
                desc1.text = mDescriptionArr[position - 1]
                desc2.text = mDesc2Arr[position - 1]
                desc3.text = mDesc3Arr[position - 1]
                image.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext,
                        mPagerImages.getResourceId(position - 1, -1)
                    )
                )
                tempView
            }
            // Backgrounds are indexed by position with no shift, so this array also holds an entry
            // for the welcome page.
            view.setBackgroundResource(mBgColors.getResourceId(position, 0))
            // The view must be added to the container, and the returned view is the key that
            // isViewFromObject matches by identity.
            container.addView(view)
            return view
        }

        override fun getCount(): Int {
            return mPageCount
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            // Both page layouts need a RelativeLayout root, or this cast fails.
            container.removeView(item as RelativeLayout)
        }

        override fun isViewFromObject(view: View, item: Any): Boolean {
            return view === item
        }

    }

    lateinit var timer: Timer
    /**
     * Runs RemindTask first after 3000 ms and then every seconds * 1000 ms, which is every 3000 ms
     * for the value passed from onCreate.
     */
    fun pageSwitcher(seconds: Int) {
        timer = Timer()
        timer.scheduleAtFixedRate(RemindTask(), 3000, (seconds * 1000).toLong())
    }

    override fun getScreenName(): String {
        return TAG
    }

    /**
     * Starts at 1 because page 0 is showing when the timer begins. With four pages the ticks show
     * pages 1, 2 and 3, and the fourth tick cancels the timer.
     */
    var page = 1
    inner class RemindTask : TimerTask() {
        override fun run() {

            // As the TimerTask runs on a separate thread from the UI thread we have
            // to call runOnUiThread to do work on the UI thread.
            runOnUiThread(Runnable {
                // Set before setCurrentItem so that the onPageSelected call this triggers leaves
                // the timer running.
                isAutomated = true
                if (page >= mPageCount)
                    timer.cancel()
                else
                    findViewById<ViewPager>(R.id.pager).setCurrentItem(page++)
            })
        }

    }

    /**
     * Written by RemindTask and read and cleared by onPageSelected; both run on the UI thread, so
     * the timer thread never touches it.
     */
    var isAutomated = false

    companion object {
        private val TAG = HowItWorksLauncherActivity::class.java.simpleName
    }
}
