/*
 * Shows a small, non-cancelable progress dialog whose card view flips in a loop while it is
 * visible. The constructor sets the window styling, show() sizes the window and starts the
 * animator, and dismiss() stops it. The back key closes both the dialog and the host activity, so
 * the context passed in must be an Activity.
 */
package com.zalmelor.customerapp.common.customclass;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalmelor.customerapp.common.R;
import com.zalmelor.customerapp.common.util.CommonUtil;

public final class FlipProgressDialog extends ProgressDialog {
    /**
     * Used for the screen width lookup in show() and cast to Activity on back press.
     */
    Context context;
    View rootLayout;
    View cardFace;
    ObjectAnimator flipAnimator;

    public FlipProgressDialog(Context context) {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        getWindow().setBackgroundDrawableResource(R.drawable.view_progress_dialog_bg);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_progress_dialog);

    }

    @Override
    public void show() {
        super.show();
        int screenwidth = CommonUtil.INSTANCE.getScreenWidth(context);
        Window window = getWindow();
        // The window is a square one fifth of the screen width wide, e.g. a 1080 px screen gives
        // 216 x 216.
        window.setLayout((int) (screenwidth * 0.2), (int) (screenwidth * 0.2));
        // These lookups come after super.show() because onCreate sets the content view on the
        // first show.
        rootLayout = findViewById(R.id.rootlayout);
        cardFace = findViewById(R.id.main_activity_card_face);

        // Cancelling any earlier animator keeps repeated show() calls from running two flips on
        // the same view.
        if (flipAnimator != null) {
            flipAnimator.cancel();
        }
        flipAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(getContext(), R.animator.flipping);
        flipAnimator.setTarget(cardFace);
        flipAnimator.setDuration((long) 1000);
        // With 300 repeats, the one-second flip plays 301 times, about five minutes, and then
        // stops even if the dialog is still shown.
        flipAnimator.setRepeatCount(300);
        flipAnimator.start();
    }

    @Override
    public void dismiss() {
        if (flipAnimator != null) {
            flipAnimator.cancel();
        }
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ((Activity) context).finish();
        dismiss();
        ((Activity) context).overridePendingTransition(R.anim.slide_left_to_mid, R.anim.slide_mid_to_right);
    }
}
