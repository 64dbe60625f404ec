/*
 * Runs a three-page introduction carousel. Each page change swaps a background colour, cross-fades
 * the slide images and highlights one of three indicator buttons. A Timer task moves through the
 * pages on the UI thread until it reaches the last page. A manual swipe or indicator tap cancels
 * the timer through the shared isAutomated flag. Both exit buttons open the home screen and pass
 * along the "HomeScreenList" extra this activity was started with.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.Context;
import android.content.Intent;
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

import java.util.Timer;
import java.util.TimerTask;

public class HowItWorksLauncherActivity extends BaseActivity implements ViewPager.OnPageChangeListener,Animation.AnimationListener
{
	private ViewPager pager;
	Timer timer;
	private RelativeLayout imageLayout;
	ImageView slide1, slide2, slide3;
	Animation animFadein,animFadeout,animFadeinImage;
	private Button button1, button2, button3;
	/**
	 * Last page shown by onPageSelected; when page 1 is reached it decides whether slide1 or
	 * slide3 fades out.
	 */
	int preposition = 0;
	public TextView ExploreButton;
	/**
	 * Next page index the timer will select; it starts at 1 because page 0 is already showing at
	 * launch.
	 */
	int page = 1;
	/**
	 * Set by the timer just before it changes page, so onPageSelected can tell an automatic change
	 * from a user one.
	 */
	Boolean isAutomated = false;

	@Override
	protected String getScreenName() {
		return getClass().getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_how_it_works);

		animFadein = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade_in);
		animFadeinImage = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade_in_image);
		animFadeout = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade_out);

		animFadein.setAnimationListener(this);
		animFadeout.setAnimationListener(this);

		pager = (ViewPager) findViewById(R.id.pager);

		// The adapter reads both arrays by page position, so each needs at least getCount()
		// entries.
		String[] title = {"Hey tenants!","Hey home owners!","ZERO hassles"}; // each pager title
		String[] description = {getString(R.string.tenant_desc),getString(R.string.homeowner_desc),getString(R.string.explorehouses_desc)}; // each pager description

		MyPagerAdapter adapter = new MyPagerAdapter(this,title,description);

		pager.setAdapter(adapter);
		pager.addOnPageChangeListener(this);
		// First tick comes after a fixed 3000 ms delay, then every 3 s, so pages advance at 3 s
		// and 6 s.
		pageSwitcher(3);

		// "Explore Houses" button

		ExploreButton = (TextView) findViewById(R.id.explorehouses_button);
		ExploreButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(HowItWorksLauncherActivity.this, DynamicHomeScreenActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Passes the list this activity received straight on to the home screen without
				// reading it.
				i.putParcelableArrayListExtra("HomeScreenList",getIntent().getParcelableArrayListExtra("HomeScreenList"));
				startActivity(i);
				HowItWorksLauncherActivity.this.finish();
			}
		});


		button1 = (Button) findViewById(R.id.round_button1);
		button1.setEnabled(true);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(0);
			}
		});
		button2 = (Button) findViewById(R.id.round_button2);
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(1);
			}
		});
		button3 = (Button) findViewById(R.id.round_button3);
		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(2);
			}
		});


		imageLayout = (RelativeLayout) findViewById(R.id.slide_image_layout);
		slide1 = (ImageView)findViewById(R.id.slide1_img);
		slide2 = (ImageView)findViewById(R.id.slide2_img);
		slide3 = (ImageView)findViewById(R.id.slide3_img);

		// The first indicator is highlighted by hand here to match page 0 at launch.
		pager.setCurrentItem(0);
		button1.setBackgroundResource(R.drawable.custom_round_button_selected);

	}



	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		// Only makes the indicator for the scrolled page focusable; any position outside 0–2 falls
		// back to the first button.
		if (position == 0) {
			button1.setFocusable(true);
		} else if (position == 1) {
			button2.setFocusable(true);
		} else if (position == 2) {
			button3.setFocusable(true);
		} else {
			button1.setFocusable(true);

		}
	}

	@Override
	public void onPageSelected(int position) {
		// A user change arrives with the flag false and stops auto-advance for good. An automatic
		// change only resets the flag, so the next user change still cancels the timer.
		if(isAutomated == false)
			timer.cancel();
		else
			isAutomated = false;

		// Each case sets the page colour, fades the incoming slide in and a neighbour out, and
		// marks only the matching indicator as selected.
		switch (position) {
			case 0:
				slide1.setVisibility(View.VISIBLE);
				imageLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.slide1_bg));
				imageLayout.setAnimation(animFadein);
				slide3.clearAnimation();
				slide2.startAnimation(animFadeout);
				slide1.startAnimation(animFadeinImage);

				preposition = 0;
				button1.setBackgroundResource(R.drawable.custom_round_button_selected);
				button2.setBackgroundResource(R.drawable.custom_round_button);
				button3.setBackgroundResource(R.drawable.custom_round_button);
				break;

			case 1:
				slide1.setVisibility(View.GONE);
				imageLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.slide2_bg));
				imageLayout.setAnimation(animFadein);

				// Page 1 can be reached from either side, so the previous page picks the image to
				// fade out; if preposition is already 1, no image animation runs.
				if(preposition == 0)
				{
					slide3.clearAnimation();
					slide1.startAnimation(animFadeout);
					slide2.startAnimation(animFadeinImage);
				}

				else if(preposition == 2)
				{
					slide1.clearAnimation();
					slide3.startAnimation(animFadeout);
					slide2.startAnimation(animFadeinImage);
				}

				preposition = 1;
				button2.setBackgroundResource(R.drawable.custom_round_button_selected);
				button3.setBackgroundResource(R.drawable.custom_round_button);
				button1.setBackgroundResource(R.drawable.custom_round_button);
				break;

			case 2:
				imageLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.slide3_bg));
				imageLayout.setAnimation(animFadein);
				slide1.clearAnimation();
				slide2.startAnimation(animFadeout);
				slide3.startAnimation(animFadeinImage);

				preposition = 2;
				button3.setBackgroundResource(R.drawable.custom_round_button_selected);
				button1.setBackgroundResource(R.drawable.custom_round_button);
				button2.setBackgroundResource(R.drawable.custom_round_button);
				break;
		}
	}

	/**
	 * Timer callback that advances the pager. The pager is touched only inside runOnUiThread,
	 * because the Timer runs on its own thread.
	 */
	class RemindTask extends TimerTask {

		@Override
		public void run() {
			// As the TimerTask run on a separate thread from UI thread we have
			// to call runOnUiThread to do work on UI thread.
			runOnUiThread(new Runnable() {
						public void run() {

							isAutomated = true;

							// Trace: at 3 s page is 1, so item 1 is shown and page becomes 2; at 6
							// s item 2 is shown and page becomes 3; at 9 s page > 2 and the timer
							// stops.
							if (page >2) {
								timer.cancel();
							} else {
								pager.setCurrentItem(page++);
							}
						}
					});
		}
	}
	/**
	 * seconds sets only the repeat period; the initial delay stays 3000 ms whatever is passed.
	 */
	public void pageSwitcher(int seconds) {
		timer = new Timer(); // At this line a new Thread will be created
		timer.scheduleAtFixedRate(new RemindTask(), 3000, seconds * 1000); // delay in milliseconds
	}

	/**
	 * Supplies the three fixed pages, each inflated from the same layout and filled with the title
	 * and description at its position.
	 */
	private class MyPagerAdapter extends PagerAdapter
	{
		Context mContext;
		private TextView titleTv,descriptionTv,buttonTv;
		private LayoutInflater inflater;
		String titlearr[],descriptionarr[];


		public MyPagerAdapter(Context context,String[] title,String[] description)
		{
			this.mContext = context;
			this.titlearr = title;
			this.descriptionarr = description;
		}

		@Override
		public int getCount() {
			// Fixed at three, independent of the array lengths passed in.
			return 3;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}


		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Inflated without a parent and added to the container by hand; the view itself is
			// returned as the page key, which is why isViewFromObject compares by identity.
			View itemView = inflater.inflate(R.layout.view_how_it_works, null);
			titleTv=(TextView)itemView.findViewById(R.id.pagertitle);
			descriptionTv=(TextView)itemView.findViewById(R.id.pagerparagraph);
			buttonTv=(TextView)itemView.findViewById(R.id.pagerbutton);

			// Only the last page shows the start button. Unlike the Explore button, its intent
			// carries no FLAG_ACTIVITY_CLEAR_TOP.
			if (position == 2) {
				buttonTv.setText("Start your journey");
				buttonTv.setVisibility(View.VISIBLE);
				buttonTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(HowItWorksLauncherActivity.this, DynamicHomeScreenActivity.class);
						i.putParcelableArrayListExtra("HomeScreenList",getIntent().getParcelableArrayListExtra("HomeScreenList"));
						startActivity(i);
						HowItWorksLauncherActivity.this.finish();
					}
				});

			}

			titleTv.setText(titlearr[position]);
			descriptionTv.setText(descriptionarr[position]);
			container.addView(itemView);
			return itemView;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			// The cast expects the root of view_how_it_works to be a RelativeLayout.
			container.removeView((RelativeLayout) object);

		}
	}

	@Override
	public void onAnimationRepeat(Animation anim) {

	}
	@Override
	public void onAnimationEnd(Animation anim) {

	}
	@Override
	public void onAnimationStart(Animation anim) {

	}

	@Override
	protected void onDestroy() {
		// Stops the timer thread so it does not post page changes after the activity is gone.
		timer.cancel();
		super.onDestroy();
	}

}
