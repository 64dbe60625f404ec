/*
 * Text view that takes CustomViewUtils' face when it is inflated.
 */
package in.brimelor.esignsdk.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view in the SDK's face.
 */
public class eSignCustomTextView extends TextView {

    public eSignCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super, so it replaces any typeface the XML attributes set.
        setTypeface(CustomViewUtils.getTypeface(context));
    }
}
