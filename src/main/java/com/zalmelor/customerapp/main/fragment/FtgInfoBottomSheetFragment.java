/*
 * Info bottom sheet that inflates its own ftg_info_bs_fragment layout and closes when its okAction
 * button is tapped.
 */
package com.zalmelor.customerapp.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalmelor.customerapp.common.fragments.InfoBottomSheetFragment;
import com.zalmelor.customerapp.main.R;

public class FtgInfoBottomSheetFragment extends InfoBottomSheetFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ftg_info_bs_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.okAction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss means a tap that arrives after the host has saved its state
                // closes the sheet instead of throwing.
                dismissAllowingStateLoss();
            }
        });
    }
}
