/*
 * Callback that receives the view tapped in an action bar.
 */
package com.zalmelor.customerapp.home.interfaces;

import android.view.View;

public interface OnActionBarClicked {
    void onActionBarClicked(View view);
}
