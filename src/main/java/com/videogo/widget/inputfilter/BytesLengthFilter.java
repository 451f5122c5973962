package com.videogo.widget.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

import java.nio.charset.StandardCharsets;

/**
 * Limits an input to a number of UTF-8 bytes rather than characters (a device password holds at
 * most 16 bytes): what would pass the limit is cut at the last whole character that fits.
 */
public class BytesLengthFilter implements InputFilter {

    private static final int MAX_BYTES = 16;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int kept = bytes(dest.subSequence(0, dstart)) + bytes(dest.subSequence(dend, dest.length()));
        int room = MAX_BYTES - kept;
        int index = start;
        while (index < end) {
            int next = Character.isHighSurrogate(source.charAt(index)) && index + 1 < end ? index + 2 : index + 1;
            int size = bytes(source.subSequence(index, next));
            if (size > room) {
                break;
            }
            room -= size;
            index = next;
        }
        return index == end ? null : source.subSequence(start, index);
    }

    private static int bytes(CharSequence text) {
        return text.toString().getBytes(StandardCharsets.UTF_8).length;
    }
}
