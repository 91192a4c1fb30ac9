package com.seldenix.space3721.delivery.clerk.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Money input: digits with at most one decimal point after them and at most two decimals.
 * Typing that would break this is dropped; deleting is always allowed.
 */
public class EditMoneyInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (start == end) {
            return null;
        }
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        return result.matches("^(\\d+(\\.\\d{0,2})?)?$") ? null : "";
    }
}
