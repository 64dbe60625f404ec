/*
 * Shows a screen with one button that opens the community's Facebook group page. onCreate inflates
 * the layout, sets up and then hides the action bar, styles the button and registers the activity
 * as its click listener. onClick builds an ACTION_VIEW intent for the group URL and starts it only
 * when an installed app can handle it; otherwise it shows a toast.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;

public class JoinZalmelorCommunityActivity extends BaseActivity implements View.OnClickListener {

    private Button joinNestiesButton;

    @Override
    protected String getScreenName() {
        return JoinZalmelorCommunityActivity.this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_nest_community);
        setActionBar();
        removeSearchMenu();
        setActionBarTitle(getString(R.string.dashboard_join_nesties_title));

        joinNestiesButton = (Button) findViewById(R.id.join_on_fb_button);
        CustomFontUtility.getInstance(this).setTypeface(joinNestiesButton);
        hideActionBar();
        joinNestiesButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The activity listens only on this button, so clicks from any other view are ignored.
        if (v == joinNestiesButton) {
            String FACEBOOK_URL = "http://www.facebook.com/groups/example-community";

            Intent intent = new Intent();
            Intent facebookIntent;
            // getPackageInfo throws NameNotFoundException when the Facebook app is not installed.
            // Both the try path and the catch end with an ACTION_VIEW intent for the same group
            // URL, so facebookIntent does not depend on the lookup.
            try {
                PackageInfo info = getPackageManager()
                        .getPackageInfo("com.facebook.katana", 0);

                if (info.versionCode >= 3002850) {
                    intent.setPackage("com.facebook.katana");
                }

                facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_URL));
            } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
                facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/groups/example-community"));
            }

            // resolveActivity returns null when no installed app can handle the URL. Checking it
            // first avoids the ActivityNotFoundException that startActivity would throw.
            if (facebookIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(facebookIntent);
                overridePendingTransition(R.anim.slide_right_to_mid, R.anim.slide_mid_to_left);
            } else {
                CommonUtil.INSTANCE.showToast(this, "Couldn't open Facebook");
            }
        }
    }
}
