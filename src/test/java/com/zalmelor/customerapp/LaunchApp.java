/*
 * A Robolectric smoke run that boots the app's launcher activity and prints what it shows. launch
 * starts StubServer, resets it and finds the MAIN/LAUNCHER activity through the package manager.
 * It builds that activity through setup and visible, prints its view tree with dump, and then lets
 * waitForNext drive the main looper. The last line of output names the next activity started,
 * prints the dialog shown, or reports that there was none. main runs the same test through
 * JUnitCore, so the class can also run as a plain program.
 */
package com.zalmelor.customerapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric against the stand-in server: the manifest's MAIN/LAUNCHER activity is created,
 * its view tree printed, and the screen (or dialog) it opens next. Run: `mvn -q test -Dtest=LaunchApp`
 * (its name matches no surefire include, so `mvn test` skips it).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    public static void main(String[] args) {
        // Prints each failure's stack trace, then exits with 1 if anything failed and 0 otherwise,
        // so a script can read the outcome from the exit code.
        Result r = JUnitCore.runClasses(LaunchApp.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        StubServer.start();
        StubServer.reset();
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // setPackage limits the query to this app, and finding no match fails the run.
        if (found.isEmpty()) throw new AssertionError("no launcher activity in the manifest");
        // When several launcher entries match, only the first one returned is used.
        String name = found.get(0).activityInfo.name;
        System.out.println("launcher activity: " + name + " (application " + app.getClass().getName() + ")");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // The intent keeps MAIN and LAUNCHER and gains an explicit class name, so the activity
        // receives what a launcher would send. setup drives create, start, postCreate, resume and
        // visible.
        Activity a = Robolectric.buildActivity(cls, new Intent(main).setClassName(app, name)).setup().visible().get();
        dump(a.getWindow().getDecorView(), "");
        // Waits up to 20000 ms (20 s).
        Intent next = waitForNext(a, 20_000);
        // Read after the wait, so a dialog shown during it is caught. A started activity is
        // printed in preference to a dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        if (next != null) System.out.println("next screen: " + next.getComponent() + " " + next.getAction());
        else if (d != null) { System.out.println("dialog:"); dump(d.getWindow().getDecorView(), "  "); }
        else System.out.println("next screen: none");
    }

    /** Runs the main looper until the activity starts another one, or the time runs out. */
    public static Intent waitForNext(Activity a, long millis) throws InterruptedException {
        // The deadline is wall-clock time. Each pass advances the looper's clock by 200 ms and
        // then sleeps 50 ms of real time so background threads can post their results. With 20000
        // ms that allows at most about 80 passes.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            // getNextStartedActivity removes the intent it returns, so each started screen is
            // reported only once.
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null) return next;
            // A showing dialog ends the wait with null, and launch then picks it up through
            // ShadowDialog.
            if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) return null;
            Thread.sleep(50);
        }
        return null;
    }

    static void dump(View v, String indent) {
        // An INVISIBLE or GONE view is skipped along with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        // getResourceEntryName throws for ids with no resource entry, such as generated ones; the
        // view is then printed without an id.
        try { if (v.getId() != View.NO_ID) id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception ignored) { }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Each level down adds two spaces of indent.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
