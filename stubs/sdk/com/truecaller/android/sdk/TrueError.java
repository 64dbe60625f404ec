// Stand-in for the Truecaller SDK (truesdk, not served; see TrueSDK): why no profile was shared.
package com.truecaller.android.sdk;

public class TrueError {
    static final int ERROR_TYPE_USER_DENIED = 2;
    static final int ERROR_TYPE_TRUECALLER_NOT_INSTALLED = 10;

    private final int errorType;

    TrueError(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }
}
