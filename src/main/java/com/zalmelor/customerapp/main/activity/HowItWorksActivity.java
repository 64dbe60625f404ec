/*
 * Runs a three-page introduction carousel. A ViewPager takes its pages from an inner adapter that
 * builds each one from three parallel string arrays. onPageSelected syncs the rest of the screen
 * to the chosen page: background colour, cross-fading slide images and which of three round
 * indicator buttons is highlighted. A Timer advances the pages on its own from 3 seconds after
 * creation and sets isAutomated before each switch, so onPageSelected can tell its moves from the
 * user's; any user-driven selection cancels it. Each page's button logs an analytics event and
 * opens another screen or a web page.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class HowItWorksActivity extends BaseActivity implements ViewPager.OnPageChangeListener, Animation.AnimationListener {

    private ViewPager pager;
    private TextView ExploreButton;
    /**
     * Round page indicators; tapping one jumps to its page, and onPageSelected gives the current
     * page's button the selected background.
     */
    private Button button1, button2, button3;
    RelativeLayout imageLayout;
    ImageView slideImg1,slideImg2,slideImg3;
    /**
     * Loaded once and reused on every page change; this activity is set as listener on the two
     * fades, but its callbacks are empty.
     */
    Animation animFadein,  animFadeout,animFadeinImage;
    /**
     * Created by pageSwitcher and cancelled on a user page change, after the last automatic page
     * and in onDestroy. onPageSelected and onDestroy use it without a null check, so pageSwitcher
     * must run first.
     */
    Timer timer;
    /**
     * preposition is the last selected page, used by the page 1 case to pick which image fades
     * out. page is the next index the timer shows, starting at 1 because page 0 is already on
     * screen.
     */
    int preposition=0,page=1;
    /**
     * Set by the timer just before it changes the page and cleared by the onPageSelected call that
     * follows.
     */
    Boolean isAutomated = false;

    @Override
    protected String getScreenName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_it_works);
        setActionBarWithTranslucentStatus();
        removeSearchMenu();
        animFadein = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade_in);
        animFadeinImage = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade_in_image);
        animFadeout = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade_out);
        animFadein.setAnimationListener(this);
        animFadeout.setAnimationListener(this);

        pager = (ViewPager) findViewById(R.id.pager);
        // The three arrays are indexed by page position and getCount returns 3, so each needs at
        // least three entries.
        String[] title = {"Hey tenants!", "Hey home owners!", "ZERO hassles"};
        String[] para = {getString(R.string.tenant_desc), getString(R.string.homeowner_desc), getString(R.string.explorehouses_desc)};
        String[] button = {"Start your journey", "Know more", "Explore our homes"};
        MyPagerAdapter adapter = new MyPagerAdapter(this, title, para, button);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        // First automatic switch after 3 seconds, then one every 3 seconds.
        pageSwitcher(3);

        ExploreButton = (TextView) findViewById(R.id.explorehouses_button);
        ExploreButton.setVisibility(View.INVISIBLE);


        button1 = (Button) findViewById(R.id.round_button1);
        button1.setEnabled(true);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                pager.setCurrentItem(0);
            }
        });
        button2 = (Button) findViewById(R.id.round_button2);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                pager.setCurrentItem(1);
            }
        });

        button3 = (Button) findViewById(R.id.round_button3);
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                pager.setCurrentItem(2);
            }
        });

        imageLayout = (RelativeLayout) findViewById(R.id.slide_image_layout);
        slideImg1 = (ImageView) findViewById(R.id.slide1_img);
        slideImg2 = (ImageView) findViewById(R.id.slide2_img);
        slideImg3 = (ImageView) findViewById(R.id.slide3_img);

        // Selecting page 0 again raises no onPageSelected, so the first indicator's selected look
        // is set directly.
        pager.setCurrentItem(0);
        button1.setBackgroundResource(R.drawable.custom_round_button_selected);

        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004,null, "How It Works");
    }

    /**
     * Pages are the inflated views themselves: instantiateItem adds each to the container and
     * returns it as the key, isViewFromObject compares by identity, and destroyItem removes the
     * view again.
     */
    private class MyPagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;
        Context mContext;
        String[] mTitleArr, mDescriptionArr, mButtonArr;
        private TextView titleTv, descriptionTv, buttonTv;

        public MyPagerAdapter(Context mContext, String[] titles, String[] desc, String[] button) {
            this.mContext = mContext;
            this.mTitleArr = titles;
            this.mDescriptionArr = desc;
            this.mButtonArr = button;

        }

        @Override
        public int getCount() {

            // Fixed at three to match the arrays, the indicator buttons and the onPageSelected
            // cases.
            return 3;

        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            return (view == object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {

            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent and added to the container below; destroyItem casts the
            // page back to RelativeLayout, so this layout's root must be one.
            View itemView = inflater.inflate(R.layout.view_how_it_works, null);

            titleTv = (TextView) itemView.findViewById(R.id.pagertitle);
            descriptionTv = (TextView) itemView.findViewById(R.id.pagerparagraph);
            buttonTv = (TextView) itemView.findViewById(R.id.pagerbutton);
            buttonTv.setVisibility(View.VISIBLE);
            titleTv.setText(mTitleArr[position]);
            buttonTv.setText(mButtonArr[position]);
            descriptionTv.setText(mDescriptionArr[position]);

            // Page 0 opens the search screen, page 1 opens the owner landing URL through an
            // ACTION_VIEW intent, and page 2 opens ExploreHousesActivity with CLEAR_TOP. Each
            // first logs event 10004 with Source "How It Works".
            if (position == 0) {

                buttonTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        HashMap<String, Object> tempMap = new HashMap<>();
                        tempMap.put("Source", "How It Works");
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004,tempMap, "Explore Our Homes");

                        Intent intent = new Intent(mContext, SearchActivity.class);
                        startActivity(intent);
                    }
                });

            } else if (position == 1) {

                buttonTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        HashMap<String, Object> tempMap = new HashMap<>();
                        tempMap.put("Source", "How It Works");
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004,tempMap, "List Your House");

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RequestURL.OWNER_LANDING_M_WEB));
                        startActivity(intent);

                    }
                });

            } else if (position == 2) {

                buttonTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        HashMap<String, Object> tempMap = new HashMap<>();
                        tempMap.put("Source", "How It Works");
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEvent(10004,tempMap, "Explore Our Homes");

                        Intent intent = new Intent(mContext, ExploreHousesActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });

            }

            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            container.removeView((RelativeLayout) object);
        }
    }

    /**
     * While scrolling, i is the index of the first page showing; the matching indicator is made
     * focusable, and any other index falls back to button1.
     */
    @Override
    public void onPageScrolled(final int i, final float v, final int i2) {

        if (i == 0) {
            button1.setFocusable(true);
        } else if (i == 1) {
            button2.setFocusable(true);
        } else if (i == 2) {
            button3.setFocusable(true);
        } else {
            button1.setFocusable(true);

        }

    }

    @Override
    public void onPageSelected(final int i) {
        // A selection not flagged by the timer came from a swipe or an indicator tap and stops
        // auto-play for good, since a cancelled Timer cannot be reused; a flagged selection only
        // clears the flag. For example, the timer's move to page 1 sees true and resets it, while
        // a later swipe sees false and cancels.
        if(!isAutomated)
        {
            timer.cancel();
        }else
        {
            isAutomated = false;
        }

        // Each case sets the page's background colour, fades its slide image in while fading
        // another out, records the page in preposition and highlights only its own indicator.
        switch (i) {
            case 0: {
                imageLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.slide1_bg));
                imageLayout.setAnimation(animFadein);
                slideImg3.clearAnimation();

                slideImg2.startAnimation(animFadeout);
                // Made visible again because the page 1 case sets it to GONE.
                slideImg1.setVisibility(View.VISIBLE);
                slideImg1.startAnimation(animFadeinImage);
                preposition=0;
                button1.setBackgroundResource(R.drawable.custom_round_button_selected);
                button2.setBackgroundResource(R.drawable.custom_round_button);
                button3.setBackgroundResource(R.drawable.custom_round_button);

                break;
            }

            case 1: {
                imageLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.slide2_bg));
                imageLayout.setAnimation(animFadein);

                slideImg1.setVisibility(View.GONE);

                // The outgoing image depends on where the pager came from: from page 0 image 1
                // fades out, from page 2 image 3 does, and image 2 fades in either way.
                if(preposition==0) {
                    slideImg3.clearAnimation();
                    slideImg1.startAnimation(animFadeout);
                    slideImg2.startAnimation(animFadeinImage);

                }else if(preposition==2){
                    slideImg1.clearAnimation();
                    slideImg3.startAnimation(animFadeout);
                    slideImg2.startAnimation(animFadeinImage);

                }
                preposition=1;
                button2.setBackgroundResource(R.drawable.custom_round_button_selected);
                button3.setBackgroundResource(R.drawable.custom_round_button);
                button1.setBackgroundResource(R.drawable.custom_round_button);

                break;
            }

            case 2: {
                imageLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.slide3_bg));
                imageLayout.setAnimation(animFadein);

                // The outgoing fade is always on image 2, whichever page came before.
                slideImg1.clearAnimation();
                slideImg2.startAnimation(animFadeout);
                slideImg3.startAnimation(animFadeinImage);
                preposition=2;
                button3.setBackgroundResource(R.drawable.custom_round_button_selected);
                button1.setBackgroundResource(R.drawable.custom_round_button);
                button2.setBackgroundResource(R.drawable.custom_round_button);


                break;
            }

        }

    }


    @Override
    public void onPageScrollStateChanged(final int i) {
    }

    /**
     * Runs on the Timer's background thread, so the pager change is posted to the UI thread.
     */
    class RemindTask extends TimerTask {



        public void run() {


            runOnUiThread(new Runnable() {
                public void run() {

                    isAutomated = true;

                    // page runs 1, 2, 3: the ticks at 3 s and 6 s show pages 1 and 2, and the tick
                    // at 9 s finds page at 3 and cancels the timer.
                    if (page > 2) // Stop auto-switching once the last page has been shown
                    {
                        timer.cancel();
                        return;
                    } else {
                        // The post-increment shows the current index and moves page on to the
                        // next.
                        pager.setCurrentItem(page++);

                    }
                }
            });
        }
    }

    public void pageSwitcher(int seconds) {
        timer = new Timer();
        // The 3000 ms initial delay is fixed and only the period comes from seconds, so
        // pageSwitcher(3) ticks every 3000 ms. With scheduleAtFixedRate, late ticks run back to
        // back to catch up.
        timer.scheduleAtFixedRate(new RemindTask(), 3000, seconds * 1000);
    }



    @Override
    public void onAnimationStart(final Animation animation) {

    }

    @Override
    public void onAnimationEnd(final Animation animation) {

    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }

    @Override
    protected void onDestroy() {
        // Stops the timer thread so no more page changes are posted after the activity is
        // destroyed; cancelling an already cancelled Timer has no effect.
        timer.cancel();
        super.onDestroy();
    }



}
