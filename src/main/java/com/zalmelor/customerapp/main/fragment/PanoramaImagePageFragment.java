/*
 * Fragment page whose only behaviour of its own is returning its simple class name as the screen
 * name.
 */
package com.zalmelor.customerapp.main.fragment;

public class PanoramaImagePageFragment extends BaseFragment {
    @Override
    protected String getScreenName() {
        return PanoramaImagePageFragment.class.getSimpleName();
    }
}
