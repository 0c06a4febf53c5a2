/*
 * Refuses any edit of an amount field that would leave text other than digits with up to two
 * decimals, or a value above MAX_VALUE.
 */
package com.jalbetia.spokesman.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Amount input: digits with at most two decimals, not above MAX_VALUE. An edit that breaks either
 * rule is refused.
 */
public class EditInputFilter implements InputFilter {

    private static final Pattern AMOUNT = Pattern.compile("^\\d+(\\.\\d{0,2})?$");

    /**
     * Stays 0 until setMAX_VALUE is called, so before then only a zero amount passes.
     */
    private double MAX_VALUE;

    public EditInputFilter(Context context) {
    }

    public void setMAX_VALUE(double MAX_VALUE) {
        this.MAX_VALUE = MAX_VALUE;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        if (!AMOUNT.matcher(result).matches() || Double.parseDouble(result) > MAX_VALUE) {
            // Handing back the replaced part of dest keeps the old text, so the edit is dropped:
            // "12.34" plus a typed "5" gives "12.345" and is refused.
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
