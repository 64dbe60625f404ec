/*
 * Shows a six-slide walkthrough of raising a service request through the chat bot, built on the
 * AppIntro2 screen. All slides are added in onCreate with the same background colour, which is
 * also used for the navigation bar. Skip, progress buttons and vibration feedback are turned on.
 * Both the skip and done callbacks call finish after the base handling, so the walkthrough closes
 * and control returns to whichever screen launched it.
 */
package com.zalmelor.customerapp.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.github.paolorotolo.appintro.AppIntro2;
import com.github.paolorotolo.appintro.AppIntro2Fragment;
import com.zalmelor.customerapp.main.R;

public class ServiceRequestChatIntroActivity extends AppIntro2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Slide order here is the order the user pages through, so it must follow the steps of the
        // real flow.
        addSlide(AppIntro2Fragment.newInstance("Click \"Service Request\" button",
                "We are introducing new way to create service request using AI bot. You have to click the service request button and type your problem type.",
                R.drawable.chat_help_image1, ContextCompat.getColor(this, R.color.slide1_bg)));
        addSlide(AppIntro2Fragment.newInstance("Type your problem in text area.", "Our system will try to identify your problem type and if ambiguous will ask for more details.", R.drawable.chat_help_image2, ContextCompat.getColor(this, R.color.slide1_bg)));
        addSlide(AppIntro2Fragment.newInstance("Confirm the details using \"Yes/OK\" button ", "ticket will be created against your current house and service charge is shown", R.drawable.chat_help_image3, ContextCompat.getColor(this, R.color.slide1_bg)));
        addSlide(AppIntro2Fragment.newInstance("Select date of visit", "This is the date on which our executive will visit.", R.drawable.chat_help_image4, ContextCompat.getColor(this, R.color.slide1_bg)));
        addSlide(AppIntro2Fragment.newInstance("Select time of visit.", "Select from available time and confirm the ticket creation", R.drawable.chat_help_image5, ContextCompat.getColor(this, R.color.slide1_bg)));
        addSlide(AppIntro2Fragment.newInstance("Confirmation of service request", "You will receive a notification for the service request created.", R.drawable.chat_help_image6, ContextCompat.getColor(this, R.color.slide1_bg)));

        setNavBarColor(ContextCompat.getColor(this, R.color.slide1_bg));
        showSkipButton(true);
        setProgressButtonEnabled(true);
        setVibrate(true);
        // Vibration strength for button taps; it only matters because setVibrate(true) is set just
        // above.
        setVibrateIntensity(30);
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        // Close the intro when users tap on Skip button.
        finish();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // Close the intro when users tap on Done button.
        finish();
    }

    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
        // Adds nothing to the base behaviour; slide changes need no extra handling here.
        super.onSlideChanged(oldFragment, newFragment);
    }
}
