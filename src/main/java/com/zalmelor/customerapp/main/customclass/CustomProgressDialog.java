/*
 * Shows a progress dialog that cannot be cancelled and does not dim what is behind it; its content
 * view is set in onCreate. show sizes the window to a square one fifth of the screen width and
 * starts a repeating flip animation on the card face. dismiss and a back press both cancel that
 * animation, and a back press also finishes the host, so the context passed in must be an
 * Activity.
 */
package com.zalmelor.customerapp.main.customclass;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.util.Utilities;

/**
 * UI Effect of Progress Bar show custom animated
 */
public class CustomProgressDialog extends ProgressDialog {
    /**
     * The Mcontext.
     */
    Context mContext;
    /**
     * The Root layout.
     */
    View rootLayout;
    /**
     * The Card face.
     */
    View cardFace;
    /**
     * The Flip animator.
     */
    ObjectAnimator flipAnimator;

    /**
     * Instantiates a new Custom progress dialog.
     *
     * @param context the context
     */
    public CustomProgressDialog(Context context) {
        super(context);
        mContext = context;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        getWindow().setBackgroundDrawableResource(R.drawable.view_progress_dialog_bg);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * call effect of ui component
     */
    private void flipCard() {
        // Cancelling any earlier animator keeps repeated show calls from running two animations on
        // the same card face.
        if (flipAnimator != null) {
            flipAnimator.cancel();
        }
        // These lookups only find views once show has caused onCreate to set the content view.
        rootLayout = findViewById(R.id.rootlayout);
        cardFace = findViewById(R.id.main_activity_card_face);

        flipAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(getContext(), R.animator.flipping);
        flipAnimator.setTarget(cardFace);
        flipAnimator.setDuration(1000);
        // 300 repeats of 1000 ms each play for about 301 seconds unless the dialog is dismissed
        // first.
        flipAnimator.setRepeatCount(300);
        flipAnimator.start();
    }

    /**
     * On create.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_progress_dialog);
    }

    /**
     * Show.
     */
    @Override
    public void show() {
        super.show();
        int width = Utilities.getScreenWidth(mContext);
        Window window = this.getWindow();
        // For example, a screen 1080 px wide gives a window of 216 by 216 px.
        int size = (int) (width * .20);
        window.setLayout(size, size);
        flipCard();
    }

    /**
     * Dismiss.
     */
    @Override
    public void dismiss() {
        if (flipAnimator != null) {
            flipAnimator.cancel();
        }
        super.dismiss();
    }

    /**
     * On back pressed.
     */
    @Override
    public void onBackPressed() {
        // Because the dialog is not cancelable, the framework's back handling does not close it;
        // the explicit dismiss below does.
        super.onBackPressed();
        ((Activity) mContext).finish();
        dismiss();
        ((Activity) mContext).overridePendingTransition(R.anim.slide_left_to_mid, R.anim.slide_mid_to_right);
    }
}
