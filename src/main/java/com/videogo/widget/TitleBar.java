/*
 * Builds a title bar in code: a left LinearLayout, a right LinearLayout and a single-line title
 * centred over them, on a red bar at least 48dp high. Each button added later takes the title's
 * text colour at that moment. setStyle then darkens the title and any buttons still in the old
 * colour. Back buttons go into the left group's first slot, and unless given a listener they call
 * the hosting Activity's onBackPressed.
 */
package com.videogo.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.R;

/**
 * A screen's title bar: buttons on the left (buttonContainer), a centred title, and buttons on
 * the right (rightLayout).
 */
public class TitleBar extends RelativeLayout {

    /**
     * The left group: back buttons and toggles are inserted at index 0, and icon buttons are
     * appended after them.
     */
    public final LinearLayout buttonContainer;
    /**
     * The right group: addRightButton appends to it, and addRightView inserts at a given index.
     */
    public final LinearLayout rightLayout;
    private final TextView titleView;
    /**
     * The newest text back button, kept so setBackListener can swap its listener; it stays null
     * until one is added.
     */
    private Button backButton;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(dip(48));
        // A background set by the layout's attributes is kept, and only a bar without one gets the
        // red.
        if (getBackground() == null) {
            setBackgroundColor(0xFFD32F2F);
        }
        buttonContainer = new LinearLayout(context);
        buttonContainer.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        left.addRule(ALIGN_PARENT_LEFT);
        addView(buttonContainer, left);

        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        right.addRule(ALIGN_PARENT_RIGHT);
        addView(rightLayout, right);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // At full width the text stays 64dp from each edge, where the side buttons sit, and a
        // longer title ends in an ellipsis.
        titleView.setPadding(dip(64), 0, dip(64), 0);
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        center.addRule(CENTER_IN_PARENT);
        addView(titleView, center);
    }

    /** Without a height of its own (wrap_content), the bar is its minimum height, not the room its centred title could fill. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // For example, under wrap_content on a density-2 screen the bar is exactly 96px high,
            // whatever its title or buttons would ask for.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMinimumHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dip(float value) {
        // Rounds dp to the nearest pixel: 48dp at density 1.5 gives (int) 72.5 = 72, and 12dp at
        // 1.33 gives (int) 16.46 = 16.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The light style: white bar with dark title and buttons. */
    public void setStyle() {
        // The old title colour is read before it changes, because recolor finds the buttons to
        // darken by matching it. A second call matches black and changes nothing.
        int previous = titleView.getCurrentTextColor();
        setBackgroundColor(Color.WHITE);
        titleView.setTextColor(Color.BLACK);
        recolor(buttonContainer, previous);
        recolor(rightLayout, previous);
    }

    /** Gives the layout's text buttons that still show the bar's former text colour the dark one. */
    private void recolor(LinearLayout layout, int from) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // Only TextViews, Buttons included, are checked, and a button the caller gave its own
            // colour is left as it is.
            if (child instanceof TextView && ((TextView) child).getCurrentTextColor() == from) {
                ((TextView) child).setTextColor(Color.BLACK);
            }
        }
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    private Button textButton(CharSequence text, OnClickListener listener) {
        // Passing 0 as the style attribute keeps the theme's button style, and its background, off
        // the button.
        Button button = new Button(getContext(), null, 0);
        button.setText(text);
        // The colour is taken now, so a button added after setStyle starts out black.
        button.setTextColor(titleView.getCurrentTextColor());
        button.setGravity(Gravity.CENTER);
        button.setPadding(dip(12), 0, dip(12), 0);
        button.setOnClickListener(listener);
        return button;
    }

    /** The word a piece of placeholder art shows: the string named "word_" and the drawable's name, or null. */
    static CharSequence wordOf(Context context, int drawableRes) {
        // Zero means no drawable, and resolving its entry name would throw, so null is returned
        // first.
        if (drawableRes == 0) {
            return null;
        }
        android.content.res.Resources res = context.getResources();
        // For example, a drawable entry "edit" looks up the string "word_edit" in the same
        // package, and getIdentifier gives 0 when no such string exists.
        int word = res.getIdentifier("word_" + res.getResourceEntryName(drawableRes), "string",
                res.getResourcePackageName(drawableRes));
        return word == 0 ? null : res.getText(word);
    }

    private Button iconButton(int drawableRes, OnClickListener listener) {
        Button button = new Button(getContext(), null, 0) {
            /** The art's word follows the art, as a page switches it (edit, save). */
            @Override
            public void setBackgroundResource(int resid) {
                super.setBackgroundResource(resid);
                // With no matching string the text is set to null, and the button shows no word.
                setText(wordOf(getContext(), resid));
            }
        };
        button.setTextColor(titleView.getCurrentTextColor());
        button.setGravity(Gravity.CENTER);
        // This goes through the override above, so the first art also sets the button's word.
        button.setBackgroundResource(drawableRes);
        button.setOnClickListener(listener);
        button.setLayoutParams(new LinearLayout.LayoutParams(dip(40), dip(40)));
        return button;
    }

    /** Runs the activity's own back handling. */
    private final OnClickListener defaultBack = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Context context = getContext();
            // The view's context can be a wrapper around the Activity, so wrappers are peeled off
            // until one is an Activity. If none is found, the click does nothing.
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context instanceof Activity) {
                ((Activity) context).onBackPressed();
            }
        }
    };

    public Button addBackButton() {
        return addBackButton(defaultBack);
    }

    public Button addDefaultBackButton() {
        return addBackButton();
    }

    public Button addBackButton(OnClickListener listener) {
        return addLeftBackWithTitle(getContext().getString(R.string.title_bar_back), listener);
    }

    /** A back button that reads as the given title. */
    public Button addLeftBackWithTitle(String title) {
        return addLeftBackWithTitle(title, defaultBack);
    }

    private Button addLeftBackWithTitle(CharSequence text, OnClickListener listener) {
        // Each call adds another button at index 0, and backButton then points at it, so
        // setBackListener only reaches the newest one.
        backButton = textButton(text, listener);
        buttonContainer.addView(backButton, 0);
        return backButton;
    }

    /** A toggle on the left that shows textOff unchecked and textOn checked. */
    public CheckTextButton addBackButton(CharSequence textOff, CharSequence textOn,
            CompoundButton.OnCheckedChangeListener listener) {
        // The toggle is not stored as backButton, so setBackListener does not change it.
        CheckTextButton button = new CheckTextButton(getContext());
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextColor(titleView.getCurrentTextColor());
        button.setTextOff(textOff);
        button.setTextOn(textOn);
        // It is set unchecked before the listener is attached, so the listener is not called for
        // this.
        button.setChecked(false);
        button.setOnCheckedChangeListener(listener);
        buttonContainer.addView(button, 0);
        return button;
    }

    /** Sets what the back button does, adding one if the bar has none. */
    public void setBackListener(OnClickListener listener) {
        // With no text back button yet, one is added that carries this listener instead of the
        // default back action.
        if (backButton == null) {
            addBackButton(listener);
        } else {
            backButton.setOnClickListener(listener);
        }
    }

    public void setOnBackClickListener(OnClickListener listener) {
        setBackListener(listener);
    }

    public void setLeftClickListener(OnClickListener listener) {
        setBackListener(listener);
    }

    public Button addLeftButton(int drawableRes, OnClickListener listener) {
        Button button = iconButton(drawableRes, listener);
        buttonContainer.addView(button);
        return button;
    }

    public Button addLeftButton(int drawableRes, int leftMarginPx, OnClickListener listener) {
        // The margin is in pixels, not dp. The cast holds because iconButton gave the button
        // LinearLayout params, which addView keeps.
        Button button = addLeftButton(drawableRes, listener);
        ((LinearLayout.LayoutParams) button.getLayoutParams()).leftMargin = leftMarginPx;
        return button;
    }

    public Button addRightButton(int drawableRes, OnClickListener listener) {
        Button button = iconButton(drawableRes, listener);
        // Buttons are appended, so the first right button added stays leftmost in the group.
        rightLayout.addView(button);
        return button;
    }

    public Button addRightButton(String text, OnClickListener listener) {
        Button button = textButton(text, listener);
        rightLayout.addView(button);
        return button;
    }

    public Button addRightTextButton(String text, OnClickListener listener) {
        return addRightButton(text, listener);
    }

    public void addRightView(View view, int index) {
        // index is a position in the right group, and -1 appends, as in ViewGroup.addView.
        rightLayout.addView(view, index);
    }
}
