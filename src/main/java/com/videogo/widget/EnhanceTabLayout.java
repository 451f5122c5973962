package com.videogo.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab strip whose tabs are views of their own (a title over an indicator width), made with
 * {@link #createTabView}; its owner adds them to the inner TabLayout.
 */
public class EnhanceTabLayout extends FrameLayout {

    public final TabLayout tabLayout;
    /** The same strip as {@link #tabLayout}. */
    public final TabLayout innerTabLayout;
    public final List<String> tabTitles = new ArrayList<>();
    public final List<View> tabViews = new ArrayList<>();
    public int indicatorWidth;
    public int tabTextSize = 15;
    public int tabTextColor = 0xFF333333;

    public EnhanceTabLayout(Context context) {
        this(context, null);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabLayout = new TabLayout(context);
        innerTabLayout = tabLayout;
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public static View createTabView(Context context, String title, int indicatorWidth, int textSize, int textColor) {
        TextView view = new TextView(context);
        view.setText(title);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setTextColor(textColor);
        view.setMinWidth(indicatorWidth);
        return view;
    }

    /** A tab tapped shows its page; the owner keeps the selected tab in step with the pager. */
    public void setupWithViewPager(ViewPager viewPager) {
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
