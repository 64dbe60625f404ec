/*
 * Displays the payment processing layout with no further view logic; the screen name reported
 * through getScreenName is the simple class name.
 */
package com.zalmelor.customerapp.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmelor.customerapp.main.R;

public class PaymentProcessingFragment extends BaseFragment {

    private static final String TAG = PaymentProcessingFragment.class.getSimpleName();

    @Override
    protected String getScreenName() {
        return TAG;
    }


    /**
     * Factory that stores the caller's bundle as the fragment arguments, which the framework keeps
     * when it recreates the fragment.
     */
    public static PaymentProcessingFragment newInstance(Bundle args) {
        PaymentProcessingFragment fragment = new PaymentProcessingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment_processing_request, container, false);
    }
}
