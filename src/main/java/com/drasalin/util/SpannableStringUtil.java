/*
 * Turns a string into styled text where one character range is coloured, resized and tappable to
 * open an activity.
 */
package com.drasalin.util;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.ColorRes;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Styled text.
 */
public class SpannableStringUtil {

    /**
     * text with the characters [start, end) in the given colour and size (sp), opening intent when
     * tapped. The TextView needs LinkMovementMethod for the tap.
     */
    public static SpannableStringBuilder setTextColorAndJumpActivity(final Context context, String text, int start, int end,
                                                                     @ColorRes int color, int textSize, final Intent intent) {
        // The colour is resolved once here, so each redraw of the span reuses the same value.
        final int colorValue = context.getResources().getColor(color);
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(colorValue);
                // Drops the underline a ClickableSpan draws by default, keeping only the colour.
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With dip set to true the size is read in density-independent pixels; both spans cover
        // the same [start, end), and the exclusive flags leave text inserted at either edge
        // unstyled.
        sb.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }
}
