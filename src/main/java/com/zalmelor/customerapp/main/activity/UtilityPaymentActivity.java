package com.zalmelor.customerapp.main.activity;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.UtilityPagerAdapter;
import com.zalmelor.customerapp.main.customclass.CustomProgressDialog;

/**
 * Hosts the two utility tabs of the house in the session: the utility accounts (payment details)
 * and the month's bills with the user's share (expenses). Both tab fragments and the bill details
 * dialog cast their activity to this class for its progress dialog.
 */
public class UtilityPaymentActivity extends AppCompatActivity {

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utility_payment);
        setTitle(R.string.dashboard_tenant_utility_title);
        mProgressDialog = new CustomProgressDialog(this);
        ViewPager viewPager = findViewById(R.id.utility_view_pager);
        viewPager.setAdapter(new UtilityPagerAdapter(getSupportFragmentManager(), this));
        TabLayout tabLayout = findViewById(R.id.utility_tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    public void showProgressDialog() {
        // Each tab loads on its own, so the dialog may be asked for while it already shows.
        if (!isFinishing() && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void hidePDialogs() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hidePDialogs();
        super.onDestroy();
    }
}
