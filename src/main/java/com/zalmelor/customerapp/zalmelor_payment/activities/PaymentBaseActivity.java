/*
 * Wraps each layout a payment screen sets inside a shared base layout that holds a toolbar and a
 * progress overlay, and keeps references to those views for subclasses. The requested layout is
 * inflated into the base layout's content frame, so subclasses call setContentView(int) as usual
 * and get the frame around their layout.
 */
package com.zalmelor.customerapp.zalmelor_payment.activities;

import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmelor.customerapp.main.activity.BaseAuthCheckerActivity;
import com.zalmelor.customerapp.zalmelor_payment.NestPayResources;

public abstract class PaymentBaseActivity extends BaseAuthCheckerActivity {

    private Toolbar toolbar;
    private RelativeLayout toolbarLayout;
    private TextView toolbarTitle;
    /**
     * Package-private so PaymentActivity can show the overlay; both stay null until setContentView
     * runs.
     */
    RelativeLayout progressDialog;
    RelativeLayout progressDialogLayout;

    @Override
    public void setContentView(int layoutResID) {
        RelativeLayout parentView =
                (RelativeLayout) getLayoutInflater().inflate(NestPayResources.LayoutResources.activity_nest_pay_base, null);
        FrameLayout activityContainer =
                parentView.findViewById(NestPayResources.IdResources.activity_content);


        toolbar = parentView.findViewById(NestPayResources.IdResources.drawer_base_toolbar);
        toolbarLayout = parentView.findViewById(NestPayResources.IdResources.drawer_toolbar_layout);
        toolbarTitle = parentView.findViewById(NestPayResources.IdResources.drawer_base_toolbar_title);
        // Cleared so the toolbar shows no default title.
        toolbar.setTitle("");

        progressDialog = parentView.findViewById(NestPayResources.IdResources.progress_dialog);
        progressDialogLayout = parentView.findViewById(NestPayResources.IdResources.progress_dialog_layout);

        getLayoutInflater().inflate(layoutResID, activityContainer, true);
        super.setContentView(parentView);


    }
}
