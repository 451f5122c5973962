package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;

/** A month calendar whose picked day can be marked as chosen or left unmarked. */
public class ExCalendarView extends CalendarView {

    public ExCalendarView(Context context) {
        super(context);
    }

    public ExCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Marks the shown day as one the user chose, or as only the default. */
    public void setSelectView(boolean selected) {
        setSelected(selected);
    }

    public void refresh() {
        invalidate();
    }
}
