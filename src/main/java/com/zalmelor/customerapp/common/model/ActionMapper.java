/*
 * Mutable holder for an action: an int action code, a package name, an activity name, a deeplink
 * and an instant-app flag. Each field is set through its own setter with no validation. Strings
 * never set stay null, and the code and flag stay zero and false.
 */
package com.zalmelor.customerapp.common.model;

public final class ActionMapper {
    private String packageName;
    private String activityName;
    private String deeplink;
    private int action;
    private boolean isInstantAppSupported;

    public final int getAction() {
        return action;
    }

    public final void setAction(int action) {
        this.action = action;
    }

    public final String getActivityName() {
        return activityName;
    }

    public final void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public final String getDeeplink() {
        return deeplink;
    }

    public final void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final boolean isInstantAppSupported() {
        return isInstantAppSupported;
    }

    public final void setInstantAppSupported(boolean isInstantAppSupported) {
        this.isInstantAppSupported = isInstantAppSupported;
    }

    @Override
    public String toString() {
        // Joins the fields with single spaces. A null field prints as the word null, so activity
        // "Home", package "com.x", action 2 and no deeplink give "Home com.x 2 null false".
        return this.activityName + " " + this.packageName + " " + this.action + " " + this.deeplink + " " + this.isInstantAppSupported;
    }
}
