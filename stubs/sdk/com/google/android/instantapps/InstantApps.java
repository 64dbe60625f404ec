// Stand-in for Google Play Instant (com.google.android.instantapps:instantapps, not served): asks the platform
// whether this app runs as an instant app, and sends the user to the Play Store listing to install the full app.
package com.google.android.instantapps;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class InstantApps {
    private InstantApps() {
    }

    public static boolean isInstantApp(Context context) {
        return context.getPackageManager().isInstantApp();
    }

    /** postInstallIntent is what the installed app opens first; the Play Store answers requestCode. */
    public static boolean showInstallPrompt(Activity activity, Intent postInstallIntent, int requestCode, String referrer) {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName()
                + (referrer != null ? "&referrer=" + Uri.encode(referrer) : ""));
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, uri), requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
