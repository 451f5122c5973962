/*
 * Keeps only the ASCII letters and digits of inserted text, and drops every other character,
 * accented letters included, so "a-é1" arrives as "a1".
 */
package com.videogo.widget;

import android.text.InputFilter;
import android.text.Spanned;

/** Lets only letters and digits into a text field. */
public class InputFilterOnlyLetterAndDigitChar implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                kept.append(c);
            }
        }
        // Null tells the field to take the input unchanged, spans included.
        return kept.length() == end - start ? null : kept;
    }
}
