// Stand-in for the Truecaller SDK (truesdk, not served; see TrueSDK): how the partner app hears the outcome.
package com.truecaller.android.sdk;

public interface ITrueCallback {
    void onSuccessProfileShared(TrueProfile trueProfile);

    void onFailureProfileShared(TrueError trueError);

    void onOtpRequired();
}
