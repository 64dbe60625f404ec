/*
 * Static helpers used by the SDK's views and screens: the shared text face and short toasts.
 */
package in.brimelor.esignsdk.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Toast;

public final class CustomViewUtils {

    private CustomViewUtils() {
    }

    /** The SDK's text face: the platform's medium sans-serif. */
    public static Typeface getTypeface(Context context) {
        // A typeface is requested on each call and none is kept here.
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
