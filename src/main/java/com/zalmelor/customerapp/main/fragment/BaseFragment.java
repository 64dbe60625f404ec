package com.zalmelor.customerapp.main.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the old screens' fragments: each names its screen.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract String getScreenName();
}
