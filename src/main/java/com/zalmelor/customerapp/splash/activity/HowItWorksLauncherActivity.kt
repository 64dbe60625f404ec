/*
 * Runs an onboarding carousel: a ViewPager shows a welcome page and then content pages filled from
 * string and typed arrays, advancing automatically on a Timer until the user takes over. Indicator
 * buttons jump to a page, and the skip button logs an analytics event and then starts another
 * screen by intent action. The page count comes from the number of indicator buttons in the
 * layout, and the adapter and the auto-scroll stop both rely on it. The flag skipTimerCancel tells
 * onPageSelected whether a page change came from the timer; any other change, such as a swipe or
 * an indicator tap, cancels auto-scroll.
 */
package com.zalmelor.customerapp.splash.activity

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
import com.zalmelor.customerapp.splash.R
import java.util.Timer
import java.util.TimerTask

class HowItWorksLauncherActivity : BaseActivity(), ViewPager.OnPageChangeListener {
    private lateinit var indicators: ArrayList<Button>
    private var currentPage = 0
    private var previousPage = 0
    /**
     * Set from the indicator buttons in the layout, so there must be as many buttons as pages.
     */
    private var pageCount = 0 // total number of pages
    private var fadeInAnimation: Animation? = null
    private var fadeInImageAnimation: Animation? = null
    private var fadeOutAnimation: Animation? = null
    private var images: TypedArray? = null
    private var backgrounds: TypedArray? = null
    private var pager: ViewPager? = null
    private lateinit var timer: Timer
    /**
     * Set to true by AutoScrollTask just before it changes the page, so that onPageSelected keeps
     * the timer running and then clears the flag.
     */
    private var skipTimerCancel = false
    private lateinit var descriptions: Array<String>
    private lateinit var secondaryDescriptions: Array<String>
    private lateinit var footers: Array<String>
    private lateinit var titles: Array<String>
    /**
     * The next page the timer will show; it starts at 1 because page 0 is already on screen.
     */
    private var autoScrollPage = 1
    /**
     * Uses an implicit intent limited to this package, then finishes so that Back does not return
     * to the carousel.
     */
    private fun launchReactApp() {
        val intent = Intent()
        intent.action = "com.zalmelor.customerapp.REACT_PAGE"
        intent.setPackage("com.zalmelor.customerapp")
        startActivity(intent)
        finish()
    }

    /**
     * The button text shows which action the user took, and the tag records it for the analytics
     * event.
     */
    private fun onSkipClicked(view: View) {
        if ((findViewById<View>(R.id.pager_skip_btn) as Button).text == getString(
                R.string.lbl_skip
            )
        ) {
            (findViewById<View>(R.id.pager_skip_btn) as Button).tag =
                getString(R.string.tag_h_i_w_skip)
        } else if ((findViewById<View>(
                R.id.pager_skip_btn
            ) as Button).text == getString(R.string.lbl_get_started)
        ) {
            (findViewById<View>(R.id.pager_skip_btn) as Button).tag =
                getString(R.string.tag_h_i_w_get_started)
        }
        // The page label is 1-based, so currentItem 2 is reported as item 3.
        val strPageList =
            getString(R.string.launcher_screen_item, findViewById<ViewPager>(R.id.pager).currentItem + 1)
        CommonUtil.getAnalyticsFromApp(this).trackEvents(
            "refonte_launch",
            strPageList,
            (findViewById<View>(R.id.pager_skip_btn) as Button).tag.toString()
        )
        launchReactApp()
    }

    private fun onIndicatorClicked(view: View) {
        findViewById<ViewPager>(R.id.pager).currentItem = view.tag as Int
    }

    /**
     * The first tick comes after 3000 ms and later ticks come every timeInSeconds seconds, so a
     * value of 3 gives ticks at 3 s, 6 s, 9 s. Tasks run on the Timer's own thread.
     */
    fun startAutoScroll(timeInSeconds: Int) {
        timer = Timer()
        //Set the schedule function and rate
        timer.scheduleAtFixedRate(
            AutoScrollTask(),  //Set how long before to start calling the TimerTask (in milliseconds)
            3000,  //Set the amount of time between each execution (in milliseconds)
            (timeInSeconds * 1000).toLong()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_how_it_works)
        fadeInAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.fade_in)
        fadeInImageAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.fade_in_image)
        fadeOutAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.fade_out)
        pager = findViewById(R.id.pager)
        titles = resources.getStringArray(R.array.landing_page_titile_arr)
        descriptions = resources.getStringArray(R.array.landing_page_subtitle_arr)
        secondaryDescriptions = resources.getStringArray(R.array.landing_page_subtitle_sub_arr)
        footers = resources.getStringArray(R.array.landing_page_subtitle_arr_footer)
        // Runs before the adapter is set; the first tick only comes 3 seconds later.
        startAutoScroll(3)
        (findViewById<View>(R.id.pager_skip_btn) as Button).text = getString(R.string.lbl_skip)

        // Initialize OnClickListener for 'Skip' button
        findViewById<View>(R.id.pager_skip_btn).setOnClickListener { view -> onSkipClicked(view) }

        // Initialize page indicator dots
        val pageIndicatorLinearLayout: LinearLayout =
            findViewById(R.id.page_indicator_linear_layout)
        pageCount = pageIndicatorLinearLayout.childCount
        indicators = ArrayList()
        for (i in 0 until pageCount) {
            // Set each page indicator tag and its OnClickListener
            indicators.add(pageIndicatorLinearLayout.getChildAt(i) as Button)
            indicators[i].tag = i
            indicators[i].setOnClickListener { view -> onIndicatorClicked(view) }
        }
        images = resources.obtainTypedArray(R.array.how_it_works_images)
        backgrounds = resources.obtainTypedArray(R.array.how_it_works_bg)
        // Starts at -1 because no page has been selected yet; only the first indicator is coloured
        // black here.
        previousPage = -1
        currentPage = 0
        findViewById<ViewPager>(R.id.pager).currentItem = currentPage
        indicators[currentPage].setBackgroundColor(
            ContextCompat.getColor(
                getApplicationContext(),
                R.color.black
            )
        )

        // Initialize custom pager adapter
        val pagerAdapter = OnboardingPagerAdapter(this)
        findViewById<ViewPager>(R.id.pager).adapter = pagerAdapter
        // The listener is added after the adapter, so the initial setCurrentItem(0) does not reach
        // onPageSelected.
        findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(this)
    }

    override fun onDestroy() {
        // Cancels the timer so that no pending tick touches the views after destruction; the typed
        // arrays are released here.
        timer.cancel()
        images?.recycle()
        backgrounds?.recycle()
        super.onDestroy()
    }

    /**
     * A page change made by the timer only clears the flag. Any other change cancels auto-scroll.
     * For example, a timer move to page 1 leaves the timer running, but a swipe to page 2 stops
     * it.
     */
    override fun onPageSelected(position: Int) {
        if (!skipTimerCancel) {
            timer.cancel()
        } else {
            skipTimerCancel = false
        }
        previousPage = currentPage
        currentPage = position
        // The previous indicator turns white and the current one turns black.
        indicators[previousPage].setBackgroundColor(
            ContextCompat.getColor(
                getApplicationContext(),
                R.color.white
            )
        )
        indicators[currentPage].setBackgroundColor(
            ContextCompat.getColor(
                getApplicationContext(),
                R.color.black
            )
        )
        (findViewById<View>(R.id.pager_skip_btn) as Button).text = getString(R.string.lbl_skip)
        // Only the last page shows "get started"; with four pages, that is index 3.
        if (currentPage == pageCount - 1) {
            (findViewById<View>(R.id.pager_skip_btn) as Button).text =
                getString(R.string.lbl_get_started)
        }
    }

    override fun getScreenName(): String {
        return TAG
    }

    override fun onPageScrollStateChanged(arg0: Int) {}
    override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {}

    /**
     * Custom adapter supplying the pages of the how-it-works 'ViewPager'.
     */
    private inner class OnboardingPagerAdapter
        (
        private val mContext: Context
    ) : PagerAdapter() {
        // Assumes that every page root inflated in instantiateItem is a RelativeLayout.
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as RelativeLayout)
        }

        // Page 0 uses the welcome layout and the other pages use the normal layout filled from
        // index position-1. For example, position 2 reads titles[1]. The background uses index
        // position, so the backgrounds array needs one entry per page while the text and image
        // arrays need one fewer.
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater =
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val layout: View
            if (position == 0) {
                layout = inflater.inflate(R.layout.view_page_how_it_works_welcome, null)
            } else {
                layout = inflater.inflate(R.layout.view_page_how_it_works_normal, null)
                val title = layout.findViewById<TextView>(R.id.pager_title)
                val description = layout.findViewById<TextView>(
                    R.id.pager_desc1
                )
                val description2 = layout.findViewById<TextView>(R.id.pager_desc2)
                val description3 = layout.findViewById<TextView>(R.id.pager_desc3)
                val imageView = layout.findViewById<ImageView>(R.id.pager_image)
                // Page 0 is the welcome page, so the content arrays start at page 1
                title.setText(titles[position - 1])
                description.text = descriptions[position - 1]
                description2.text = secondaryDescriptions[position - 1]
                description3.text = footers[position - 1]
                imageView.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext,
                        images!!.getResourceId(position - 1, -1)
                    )
                )
            }
            // Applies to every page, including the welcome page.
            layout.setBackgroundResource(backgrounds!!.getResourceId(position, 0))
            container.addView(layout)
            // The inflated view itself is the key object, which isViewFromObject matches by
            // identity.
            return layout
        }

        // Matches the number of indicator buttons read in onCreate.
        override fun getCount(): Int {
            return pageCount
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }
    }

    /**
     * Runs on the timer thread, so the page change is posted to the UI thread.
     */
    inner class AutoScrollTask : TimerTask() {
        override fun run() {
            this@HowItWorksLauncherActivity.runOnUiThread {
                skipTimerCancel = true
                // With four pages, the ticks show pages 1, 2 and 3, and the fourth tick cancels
                // the timer.
                if (autoScrollPage >= pageCount) {
                    timer.cancel()
                } else {
                    // Setting currentItem triggers onPageSelected, which sees the flag and resets
                    // it instead of cancelling the timer.
                    findViewById<ViewPager>(R.id.pager).currentItem = autoScrollPage++
                }
            }
        }
    }

    companion object {
        /**
         * Returned by getScreenName as the name of this screen.
         */
        private val TAG =
            HowItWorksLauncherActivity::class.java.simpleName
    }
}
