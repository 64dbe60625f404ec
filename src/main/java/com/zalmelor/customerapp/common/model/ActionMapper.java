package com.zalmelor.customerapp.common.model;

/**
 * Plain holder for a package and activity name, a deeplink, an int action code and an instant-app
 * flag. Fields start as null, 0 or false.
 */
public final class ActionMapper {
    private String packageName;
    private String activityName;
    private String deeplink;
    private int action;
    private boolean isInstantAppSupported;

    /**
     * Every accessor carries the $zalmelor_common_productionRelease suffix in its name. Callers
     * must use these exact names, and renaming one breaks them.
     */
    public final int getAction$zalmelor_common_productionRelease() {
        return action;
    }

    public final void setAction$zalmelor_common_productionRelease(int action) {
        this.action = action;
    }

    public final String getActivityName$zalmelor_common_productionRelease() {
        return activityName;
    }

    public final void setActivityName$zalmelor_common_productionRelease(String activityName) {
        this.activityName = activityName;
    }

    public final String getDeeplink$zalmelor_common_productionRelease() {
        return deeplink;
    }

    public final void setDeeplink$zalmelor_common_productionRelease(String deeplink) {
        this.deeplink = deeplink;
    }

    public final String getPackageName$zalmelor_common_productionRelease() {
        return packageName;
    }

    public final void setPackageName$zalmelor_common_productionRelease(String packageName) {
        this.packageName = packageName;
    }

    public final boolean isInstantAppSupported$zalmelor_common_productionRelease() {
        return isInstantAppSupported;
    }

    public final void setInstantAppSupported$zalmelor_common_productionRelease(boolean isInstantAppSupported) {
        this.isInstantAppSupported = isInstantAppSupported;
    }

    /**
     * Values are joined by spaces, activity name first and package name second. Null fields print
     * as the text null.
     */
    @Override
    public String toString() {
        return this.activityName + " " + this.packageName + " " + this.action + " " + this.deeplink + " " + this.isInstantAppSupported;
    }
}
