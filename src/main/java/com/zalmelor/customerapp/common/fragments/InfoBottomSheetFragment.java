/*
 * Shows a bottom sheet dialog whose title and message come from the fragment's arguments under the
 * keys info_title and info_msg. Either value falls back to an empty string when its key is absent.
 */
package com.zalmelor.customerapp.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zalmelor.customerapp.common.R;

public class InfoBottomSheetFragment extends BottomSheetDialogFragment {
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog adds the returned view to its own container.
        View v = layoutInflater.inflate(R.layout.fragment_bottom_sheet, viewGroup, false);
        String title = getArguments().getString("info_title", "");
        String msg = getArguments().getString("info_msg", "");
        TextView tvTitle = v.findViewById(R.id.info_title);
        tvTitle.setText(title);
        TextView tvMsg = v.findViewById(R.id.info_msg);
        tvMsg.setText(msg);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
