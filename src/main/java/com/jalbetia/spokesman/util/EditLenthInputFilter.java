package com.jalbetia.spokesman.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * A length limit in which a character beyond Latin-1 (a Chinese one, say) counts twice: 12 lets
 * in 12 letters or 6 Chinese characters. Input past the limit is cut off.
 */
public class EditLenthInputFilter implements InputFilter {

    private final int maxLength;

    public EditLenthInputFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    private static int weight(char c) {
        return c > 0xFF ? 2 : 1;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int length = 0;
        for (int i = 0; i < dest.length(); i++) {
            if (i < dstart || i >= dend) length += weight(dest.charAt(i));
        }
        for (int i = start; i < end; i++) {
            length += weight(source.charAt(i));
            if (length > maxLength) {
                return source.subSequence(start, i);
            }
        }
        return null;
    }
}
