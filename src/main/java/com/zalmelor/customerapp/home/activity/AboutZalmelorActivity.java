/*
 * Shows an about screen with an explore button and a menu icon that opens a contact and version
 * dialog. onCreate wires the button and reads the installed version name into mAppVersion, which
 * the dialog later shows or hides. Tapping explore logs an analytics event and then starts one of
 * two things: a web URL when running as an instant app, or a page action inside this package
 * otherwise. The dialog's email, phone and privacy-policy rows each build their own intent, and
 * the phone and privacy rows first check that some activity can handle it.
 */
package com.zalmelor.customerapp.home.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.app.AlertDialog;

import com.google.android.instantapps.InstantApps;
import com.zalmelor.customerapp.common.activities.BaseActivity;
import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.common.util.RequestURL;
import com.zalmelor.customerapp.home.R;

import java.util.HashMap;
import java.util.List;

public class AboutZalmelorActivity extends BaseActivity implements View.OnClickListener {

    /**
     * onClick matches the clicked view against this field by identity, so it must be assigned in
     * onCreate before any click can arrive.
     */
    private Button Explore;
    /**
     * Holds the installed version name, read once in onCreate. It stays empty when the package
     * lookup fails, and the dialog then hides its version row.
     */
    private String mAppVersion = "";
    /**
     * Holds the last toast shown when the device cannot dial, so a repeated tap can cancel it
     * before a new one appears.
     */
    private Toast callNotSupportedToast;

    @Override
    protected String getScreenName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_zalmelor);
        setActionBar();
        setActionBarTitle(getString(R.string.about_actionbar_title));

        Explore = (Button)findViewById(R.id.button_explore);
        Explore.setOnClickListener(this);
        final PackageManager pm = getPackageManager();
        try {
            // On NameNotFoundException the trace is only printed and mAppVersion keeps its empty
            // default.
            mAppVersion = pm.getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.about_zalmelor_menu, menu);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == Explore) {
            HashMap<String, Object> eventData = new HashMap<>();
            eventData.put("Source", "About Acme");
            CommonUtil.INSTANCE.getAnalyticsFromApp(this).trackAnalyticsEvent(10004, eventData, "Explore Our Homes");

            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // An instant app opens the search screen through a browsable web URI built by
            // buildScreenUri. The installed app instead sends a custom action limited to its own
            // package. CLEAR_TOP, set above, applies to both branches.
            if (InstantApps.isInstantApp(this)) {
                intent.setAction(Intent.ACTION_VIEW);
                String instantUrl = "https://www.acme.example/";
                intent.setData(CommonUtil.INSTANCE.buildScreenUri(instantUrl,"search_new"));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
            } else {
                intent.setAction("com.zalmelor.customerapp.REACT_PAGE");
                intent.setPackage("com.zalmelor.customerapp");
            }
            startActivity(intent);

            // This has to run right after startActivity for the slide animations to replace the
            // default transition.
            this.overridePendingTransition(R.anim.slide_right_to_mid, R.anim.slide_mid_to_left);

        }
    }

    /**
     * Hides the action bar once the scroll offset passes the toolbar height and shows it
     * otherwise. For example, with a 56 px toolbar a y of 80 hides it and a y of 40 shows it.
     */
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        if (y > getToolbar().getHeight()) {
            hideActionBar();
        } else if (y <= getToolbar().getHeight() || y == oldY) {
            showActionBar();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            MenuItem menuItem = menu.findItem(R.id.about_zalmelor_icon);
            menuItem.setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.about_zalmelor_icon) {
            showAppVersionDetailDialog();
        }

        // The super call runs even after the dialog is shown, so the base class still sees every
        // selected item.
        return super.onOptionsItemSelected(item);
    }

    private void showAppVersionDetailDialog() {
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);

        final View dialogView = getLayoutInflater().inflate(R.layout.about_nest_app_info_dialog_layout, null);
        aBuilder.setView(dialogView);

        aBuilder.setCancelable(true);

        final TextView appVersionTv = (TextView) dialogView.findViewById(R.id.about_dialog_app_version_tv);

        final String versionString = "";
        // The version row is removed entirely when mAppVersion is empty, rather than shown as a
        // blank line.
        if (versionString.equals(mAppVersion)) {
            appVersionTv.setVisibility(View.GONE);
        } else {
            appVersionTv.setText(mAppVersion);
        }

        final TextView emailTv = (TextView) dialogView.findViewById(R.id.about_info_dialog_email_tv);
        emailTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Builds an ACTION_SEND intent with type text/plain and the address in
                // EXTRA_EMAIL. The chooser lets the user pick any app that accepts a plain-text
                // send.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{dialogView.getResources().getString(R.string.app_info_dialog_nest_email)});
                dialogView.getContext().startActivity(Intent.createChooser(intent, "Send mail..."));
            }
        });

        final TextView phoneTv = (TextView) dialogView.findViewById(R.id.about_info_dialog_phone_tv);
        phoneTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + dialogView.getContext().getResources().getString(R.string.app_info_dialog_nest_contact)));

                // Checks for an activity that can handle the dial intent first, so a device
                // without a dialer gets a toast instead of a failed startActivity.
                List<ResolveInfo> callAppActivities = AboutZalmelorActivity.this.getPackageManager().queryIntentActivities(intent,
                        0);
                if (null == callAppActivities || callAppActivities.isEmpty()) {
                    // The previous toast is cancelled before a new one is made, so repeated taps
                    // do not queue up messages.
                    if (callNotSupportedToast != null) {
                        callNotSupportedToast.cancel();
                    }

                    callNotSupportedToast = CommonUtil.INSTANCE.cancellableToast(AboutZalmelorActivity.this,
                            getString(R.string.call_feature_not_supported));
                } else {
                    dialogView.getContext().startActivity(intent);
                }
            }
        });

        final TextView privacyPolicyTv = (TextView) dialogView.findViewById(R.id.about_info_dialog_privacy_policy);
        privacyPolicyTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Uri privacyPolicyUri = Uri.parse(RequestURL.INSTANCE.getPRIVACY_POLICY());
                Intent privacyPolicyIntent = new Intent(Intent.ACTION_VIEW, privacyPolicyUri);
                // resolveActivity returns null when no app can open the URL, and in that case the
                // tap does nothing.
                if (privacyPolicyIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(privacyPolicyIntent);
                }
            }
        });


        AlertDialog appVersionDialog = aBuilder.create();
        appVersionDialog.setCanceledOnTouchOutside(true);
        appVersionDialog.show();
    }
}
