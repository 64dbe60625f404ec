// Stand-in for the MoEngage SDK (moe-android-sdk, not served): whether this start is a fresh install or an update.
package com.moengage.core.model;

public enum AppStatus {
    INSTALL, UPDATE
}
