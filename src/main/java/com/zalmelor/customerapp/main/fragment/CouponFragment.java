/*
 * Shows one tab of vendor coupons. onCreateView reads a "position" string from the arguments and
 * asks the host VendorCouponsActivity for that position's vendors. It then hands them to
 * CustomCouponsAdapter on a vertical RecyclerView. The host must be a VendorCouponsActivity,
 * because it is cast on each view creation, and the arguments should be set before the view is
 * built. A disclaimer filled from the host's text sits below the list and is hidden when the list
 * is empty.
 */
package com.zalmelor.customerapp.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.VendorCouponsActivity;
import com.zalmelor.customerapp.main.adapter.CustomCouponsAdapter;
import com.zalmelor.customerapp.main.model.Vendors;

import java.util.ArrayList;

public class CouponFragment extends Fragment {
    private ArrayList<Vendors> mVendorsList;

    /**
     * Builds and returns a new fragment with the tab key stored under "position", the key
     * onCreateView reads back; the instance it is called on is left untouched.
     */
    public CouponFragment newInstance(String position) {
        CouponFragment fragment = new CouponFragment();
        Bundle args = new Bundle();
        args.putString("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view;
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            String position = bundle.getString("position");
            mVendorsList = ((VendorCouponsActivity) getActivity()).getVendorList(position);
        }
        view = inflater.inflate(R.layout.fragment_coupon, container, false);
        RecyclerView rvVendorCoupons = (RecyclerView) view.findViewById(R.id.fragment_vendor_coupons_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setAutoMeasureEnabled(true);
        rvVendorCoupons.setLayoutManager(layoutManager);
        // Auto-measure lets the list size itself to its rows, and with nested scrolling off, a
        // scrolling parent does the scrolling.
        rvVendorCoupons.setNestedScrollingEnabled(false);
        TextView tvDisclaimer = (TextView) view.findViewById(R.id.fragment_vendor_coupons_disclaimer_text);
        // Only the visibility depends on the size; the text below is still set, so an empty list
        // leaves a filled but hidden disclaimer.
        if (mVendorsList.size() == 0)
            tvDisclaimer.setVisibility(View.GONE);
        // The resource string is a format pattern into which the activity's disclaimer text is
        // substituted.
        tvDisclaimer.setText(String.format(getString(R.string.fragment_coupon_disclaimer_text), ((VendorCouponsActivity) getActivity()).getDisclaimerText()));
        rvVendorCoupons.setAdapter(new CustomCouponsAdapter(getContext(), mVendorsList));
        return view;
    }
}
