/*
 * Gives payment screens a shared setContentView: after the normal content view is set, a base
 * payment layout is inflated, the screen layout is inflated again into that layout's content
 * container, and the base layout's toolbar is kept for the getToolbar override.
 */
package com.zalmelor.customerapp.payment.activities;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zalmelor.customerapp.common.activities.BaseActivity;
import com.zalmelor.customerapp.payment.IdResIds;
import com.zalmelor.customerapp.payment.LayoutResIds;

public abstract class PaymentBaseActivity extends BaseActivity {

    /**
     * Null until setContentView has run, so getToolbar returns null if asked earlier.
     */
    private Toolbar toolbar;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        RelativeLayout baseActivity =
                (RelativeLayout) getLayoutInflater().inflate(LayoutResIds.activity_nest_pay_base, null);
        FrameLayout activityContainer = baseActivity.findViewById(IdResIds.activity_content);

        toolbar = baseActivity.findViewById(IdResIds.drawer_base_toolbar);
        RelativeLayout toolbarLayout = baseActivity.findViewById(IdResIds.drawer_toolbar_layout);
        TextView toolbarTextView = baseActivity.findViewById(IdResIds.drawer_base_toolbar_title);
        toolbar.setTitle("");
        RelativeLayout progressDialog = baseActivity.findViewById(IdResIds.progress_dialog);
        RelativeLayout progressDialogLayout = baseActivity.findViewById(IdResIds.progress_dialog_layout);


        // attachToRoot true adds the inflated screen as a child of the content container.
        getLayoutInflater().inflate(layoutResID, activityContainer, true);
    }

    @Override
    protected Toolbar getToolbar() {
        return toolbar;
    }

}
