/*
 * Shows two ConnectTenantFragment pages in a ViewPager under a SlidingTabLayout, and passes its
 * fragments' progress-dialog requests to the base activity. onCreate inflates the layout and sets
 * up the action bar, then setupView attaches the adapter to the pager and connects the pager to
 * the tab strip. Each page learns which tab it is on only through the "position" argument.
 */
package com.zalmelor.customerapp.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.customclass.SlidingTabLayout;
import com.zalmelor.customerapp.main.fragment.ConnectTenantFragment;
import com.zalmelor.customerapp.main.interfaces.ProgressDialogListener;

public class ConnectWithTenantActivity extends BaseAuthCheckerActivity implements ProgressDialogListener {

    private static final String TAG = "ConnectWithTenantActivity";
    /**
     * Fixed page count. The connect_with_tenant_title array must hold at least this many titles,
     * or getPageTitle reads past its end.
     */
    private static final int VISIT_STATUS_COUNT = 2;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_with_tenant);
        setActionBar();
        setActionBarTitle(getString(R.string.connet_with_tenant));
        removeSearchMenu();
        setupView();
    }

    private void setupView() {
        SlidingTabLayout mTabLayout = (SlidingTabLayout) findViewById(R.id.tab_connect_status);
        CharSequence mTitles[] = getResources().getTextArray(R.array.connect_with_tenant_title);
        ConnectStatusAdaptor mAdapter = new ConnectStatusAdaptor(getSupportFragmentManager(), mTitles);
        ViewPager mPager = (ViewPager) findViewById(R.id.pager_connect_with_tenant);
        mPager.setAdapter(mAdapter);
        mTabLayout.setSelectedIndicatorColors(ContextCompat.getColor(this, R.color.OrangeRed));
        mTabLayout.setViewPager(mPager);
    }

    @Override
    public void onProgressDialogShow() {
        showProgressDialog();
    }

    @Override
    public void onProgressDialogHide() {
        hidePDialogs();
    }

    /**
     * As a state adapter, it may destroy fragments that scroll out of view and save their state,
     * and it calls getItem again when they return.
     */
    private class ConnectStatusAdaptor extends FragmentStatePagerAdapter {
        private final CharSequence[] mTitle;

        private ConnectStatusAdaptor(FragmentManager fm, CharSequence mTitle[]) {
            super(fm);
            this.mTitle = mTitle;
        }

        @Override
        public Fragment getItem(int position) {
            ConnectTenantFragment connectTenantFragment = new ConnectTenantFragment();
            Bundle arg = new Bundle();
            arg.putInt("position", position);
            connectTenantFragment.setArguments(arg);
            return connectTenantFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitle[position];
        }

        @Override
        public int getCount() {
            return VISIT_STATUS_COUNT;
        }
    }
}
