/*
 * Keeps a screen open only for a logged-in customer. onCreate, onStart and onResume each check the
 * session, unless the launching intent has a true "token_payment" extra. When nobody is logged in,
 * the check shows a toast and starts the login action, passing along this screen's intent extras,
 * its class and its data URI. It then finishes this screen.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zalmelor.customerapp.common.constants.Constants;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.util.Utilities;

/**
 * Base container Activity, for checking, if a customer is logged in
 *
 */
public abstract class BaseAuthCheckerActivity extends BaseActivity {

    private static final String TAG = BaseAuthCheckerActivity.class.getSimpleName();

    /**
     * Request code sent with the login redirect.
     */
    static final int REQUEST_REDIRECT_TO_LOGIN = 401;
    private boolean isTokenPayment = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the first check, so all three lifecycle checks skip login for token
        // payments.
        isTokenPayment = getIntent().getBooleanExtra("token_payment", false);
        if(!isTokenPayment) {
            validateLogin();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(!isTokenPayment) {
            validateLogin();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!isTokenPayment) {
            validateLogin();
        }
    }

    private void validateLogin() {
        if(!SessionManager.INSTANCE.isLoggedIn()) {
            NestLog.d(TAG, "redirecting to login");
            Utilities.cancellableToast(getString(R.string.login_to_continue), this);

            Intent intentLogin = new Intent(Constants.INSTANCE.getACTION_LOGIN());
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Copied first so the login screen receives every extra this screen was launched
                // with.
                intentLogin.putExtras(bundle);
            }
            // The class object of the concrete subclass, not of this base class, goes under
            // "nextActivity".
            intentLogin.putExtra("nextActivity", this.getClass());
            if (getIntent().getData() != null) {
                intentLogin.putExtra("URI_EXTRAS", getIntent().getData().toString());
            } else {
                // The copied extras may already hold a URI_EXTRAS entry. Removing it means only a
                // current data URI is ever forwarded.
                intentLogin.removeExtra("URI_EXTRAS");
            }
            startActivityForResult(intentLogin, REQUEST_REDIRECT_TO_LOGIN);
            // Finishing after the redirect takes the protected screen off the task, so it stays
            // closed until it is opened again.
            finish();
        }
    }

}
