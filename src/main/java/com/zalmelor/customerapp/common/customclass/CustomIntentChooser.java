package com.zalmelor.customerapp.common.customclass;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a chooser for an intent that offers only the installed apps whose package names are in
 * the given list.
 */
public class CustomIntentChooser {

    public static Intent create(PackageManager pm, Intent target, String title, List<String> packages) {
        List<Intent> targets = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(target, 0)) {
            if (packages.contains(info.activityInfo.packageName)) {
                Intent intent = new Intent(target);
                intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                targets.add(intent);
            }
        }
        // The first allowed app is the chooser's own target, the others are added as extra
        // choices. With none installed the chooser has nothing to offer.
        Intent chooser = Intent.createChooser(targets.isEmpty() ? new Intent() : targets.remove(0), title);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targets.toArray(new Parcelable[0]));
        return chooser;
    }
}
