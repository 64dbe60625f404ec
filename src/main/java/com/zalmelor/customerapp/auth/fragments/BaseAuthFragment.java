/*
 * Base for the authentication fragments. It keeps the host callbacks and requires each subclass to
 * report whether the user has typed anything. It also builds a styled error text whose link
 * reports back through those callbacks.
 */
package com.zalmelor.customerapp.auth.fragments;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalmelor.customerapp.auth.StringResourceIds;
import com.zalmelor.customerapp.auth.interfaces.AuthView;

public abstract class BaseAuthFragment extends Fragment {
    /**
     * Set by subclasses when attached, as EmailLoginFragment does in onAttach; null before that.
     */
    protected AuthView authCallbacks;

    public abstract boolean isInputExists();

    protected SpannableString buildResendConfirmationText(TextView errorTextView) {
        String errorMessage = getString(StringResourceIds.error_email_confirmation_required);
        SpannableString spannable = new SpannableString(errorMessage);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                authCallbacks.showError(null);
            }
        };

        int start = errorMessage.indexOf("resend confirmation link");
        // 24 is the length of the searched phrase, so the click, underline and bold spans cover
        // exactly that phrase.
        int end = start + 24;
        spannable.setSpan(clickableSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new UnderlineSpan(), start, end, 0);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, 27, 0);

        // Without LinkMovementMethod, taps on the text never reach the ClickableSpan.
        errorTextView.setMovementMethod(LinkMovementMethod.getInstance());
        return spannable;
    }

    /**
     * True if any value holds a non-blank character; nulls are skipped and no arguments give
     * false, so (null, "  ", "a") is true.
     */
    protected boolean hasAnyText(String... values) {
        for (String value : values) {
            if (value != null && value.trim().length() > 0) {
                return true;
            }
        }
        return false;
    }
}
