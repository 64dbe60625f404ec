package com.zalmelor.customerapp.referral.interfaces;

import android.view.View;

/**
 * Tap on a button of the referral home's list (refer a tenant, refer an owner, log in ...); the
 * host tells the buttons apart by the view.
 */
public interface ReferralBtnOnClick {
    void onReferralBtnClick(View view);
}
