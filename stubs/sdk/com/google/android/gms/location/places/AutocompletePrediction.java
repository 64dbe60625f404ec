// Stand-in for Google Play services Places (play-services-places, not served): one autocomplete suggestion as the
// Places web service returns it; the texts carry the given style on the parts that matched the query.
package com.google.android.gms.location.places;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import com.google.android.gms.common.data.Freezable;

/**
 * Holds one suggestion and returns its texts with a wrapped copy of the given style over each
 * offset/length pair in the matches, clipped to the text's end; a null style or no pairs give the
 * plain string.
 */
public class AutocompletePrediction implements Freezable<AutocompletePrediction> {
    private final String placeId;
    private final String fullText;
    private final int[] fullMatches;
    private final String primaryText;
    private final int[] primaryMatches;
    private final String secondaryText;

    AutocompletePrediction(String placeId, String fullText, int[] fullMatches, String primaryText,
            int[] primaryMatches, String secondaryText) {
        this.placeId = placeId;
        this.fullText = fullText;
        this.fullMatches = fullMatches;
        this.primaryText = primaryText;
        this.primaryMatches = primaryMatches;
        this.secondaryText = secondaryText;
    }

    public String getPlaceId() {
        return placeId;
    }

    public CharSequence getFullText(CharacterStyle matchStyle) {
        return styled(fullText, fullMatches, matchStyle);
    }

    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        return styled(primaryText, primaryMatches, matchStyle);
    }

    public CharSequence getSecondaryText(CharacterStyle matchStyle) {
        return styled(secondaryText, new int[0], matchStyle);
    }

    /** matches holds offset/length pairs into text. */
    private static CharSequence styled(String text, int[] matches, CharacterStyle style) {
        if (style == null || matches.length == 0) {
            return text;
        }
        SpannableString s = new SpannableString(text);
        for (int i = 0; i + 1 < matches.length; i += 2) {
            int end = Math.min(text.length(), matches[i] + matches[i + 1]);
            if (matches[i] < end) {
                s.setSpan(CharacterStyle.wrap(style), matches[i], end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return s;
    }

    @Override
    public AutocompletePrediction freeze() {
        return this;
    }

    @Override
    public boolean isDataValid() {
        return true;
    }
}
