/*
 * Drops emoji from whatever enters the field through one shared input filter, which the view keeps
 * in its filter list whatever filters are set later. The filter walks the text one code point at a
 * time, so it judges a surrogate pair as a single character.
 */
package com.videogo.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An EditText that refuses emoji: typed or pasted emoji are dropped, the other characters kept. */
public class NoEmojiEdtiText extends EditText {

    private static final InputFilter EMOJI_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Stays null while nothing is dropped, and null tells the field to keep the input as
            // it came.
            StringBuilder kept = null;
            int index = start;
            while (index < end) {
                int codePoint = Character.codePointAt(source, index);
                int next = index + Character.charCount(codePoint);
                if (isEmoji(codePoint)) {
                    if (kept == null) {
                        // On the first emoji, the result starts with the text before it: for a,
                        // U+1F600, b this gives "a" here, and "ab" is returned.
                        kept = new StringBuilder(source.subSequence(start, index));
                    }
                } else if (kept != null) {
                    // codePointAt may read the low half of a pair past end, so next is clamped to
                    // end.
                    kept.append(source, index, Math.min(next, end));
                }
                index = next;
            }
            return kept;
        }
    };

    public NoEmojiEdtiText(Context context) {
        this(context, null);
    }

    public NoEmojiEdtiText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public NoEmojiEdtiText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Puts the emoji filter in place even when the layout set no filters.
        setFilters(getFilters());
    }

    /** Whatever filters are set, the emoji filter stays among them. */
    @Override
    public void setFilters(InputFilter[] filters) {
        List<InputFilter> all = new ArrayList<>(Arrays.asList(filters));
        all.remove(EMOJI_FILTER);
        // Removing it first leaves one copy, placed last in the array.
        all.add(EMOJI_FILTER);
        super.setFilters(all.toArray(new InputFilter[0]));
    }

    /** Pictographs, the symbol and dingbat blocks, and the joiners and selectors that build emoji. */
    static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || codePoint == 0x200D || codePoint == 0x20E3 || codePoint == 0xFE0F
                || Character.getType(codePoint) == Character.SURROGATE;
    }
}
