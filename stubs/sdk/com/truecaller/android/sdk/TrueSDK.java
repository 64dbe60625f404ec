// Stand-in for the Truecaller SDK (truesdk, not served): sign-in with the profile the Truecaller app shares. It is
// usable when the Truecaller app (com.truecaller) is installed; getUserProfile opens that app's verification screen,
// and its answer, passed back through onActivityResultObtained, reaches the callback as a TrueProfile (extra
// "TRUE_PROFILE") or as a TrueError (extra "TRUE_ERROR_TYPE"; a cancel is ERROR_TYPE_USER_DENIED).
package com.truecaller.android.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class TrueSDK {
    static final String TRUECALLER_PACKAGE = "com.truecaller";
    static final int REQUEST_CODE = 100;
    private static TrueSDK instance;
    private final TrueSdkScope scope;

    private TrueSDK(TrueSdkScope scope) {
        this.scope = scope;
    }

    public static void init(TrueSdkScope scope) {
        instance = new TrueSDK(scope);
    }

    public static TrueSDK getInstance() {
        if (instance == null) {
            throw new RuntimeException("TrueSDK.init() was not called");
        }
        return instance;
    }

    public boolean isUsable() {
        try {
            scope.context.getPackageManager().getPackageInfo(TRUECALLER_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getUserProfile(Activity activity) {
        Intent intent = new Intent("com.truecaller.android.sdk.PARTNER_VERIFICATION").setPackage(TRUECALLER_PACKAGE)
                .putExtra("consentMode", scope.consentMode).putExtra("consentTitleOption", scope.consentTitleOption)
                .putExtra("footerType", scope.footerType);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            scope.callback.onFailureProfileShared(new TrueError(TrueError.ERROR_TYPE_TRUECALLER_NOT_INSTALLED));
        }
    }

    public boolean onActivityResultObtained(Activity activity, int resultCode, Intent data) {
        TrueProfile profile = data == null ? null : (TrueProfile) data.getSerializableExtra("TRUE_PROFILE");
        if (resultCode == Activity.RESULT_OK && profile != null) {
            scope.callback.onSuccessProfileShared(profile);
            return true;
        }
        if (data == null || !data.hasExtra("TRUE_ERROR_TYPE")) {
            return false;
        }
        scope.callback.onFailureProfileShared(new TrueError(data.getIntExtra("TRUE_ERROR_TYPE", TrueError.ERROR_TYPE_USER_DENIED)));
        return true;
    }
}
