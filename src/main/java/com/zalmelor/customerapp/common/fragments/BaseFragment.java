package com.zalmelor.customerapp.common.fragments;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments shown in androidx pagers: each names its screen.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract String getScreenName();
}
